/*
 * Task queued by a.b() that writes k.e and k.f as ids 1 and 2 through inherited field c.
 */
package com.igexin.push.a;

class b extends com.igexin.push.b.d {
	final a a_7;

	b(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 1, String.valueOf(k.e));
		a_7.a(c, 2, String.valueOf(k.f));
	}
}
