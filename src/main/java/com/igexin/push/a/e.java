/*
 * Task queued by a.e() that writes k.g as id 3 through inherited field c.
 */
package com.igexin.push.a;

class e extends com.igexin.push.b.d {

	final a a_7;

	e(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 3, String.valueOf(k.g));
	}

}
