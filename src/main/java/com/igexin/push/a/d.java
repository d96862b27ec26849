/*
 * Task queued by a.d() that writes k.i as id 16 through inherited field c.
 */
package com.igexin.push.a;

class d extends com.igexin.push.b.d {

	final a a_7;

	d(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 16, String.valueOf(k.i));
	}

}
