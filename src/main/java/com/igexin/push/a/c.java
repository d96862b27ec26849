/*
 * Task queued by a.c() that writes k.h as id 15 through inherited field c.
 */
package com.igexin.push.a;

class c extends com.igexin.push.b.d {

	final a a_7;

	c(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 15, String.valueOf(k.h));
	}

}
