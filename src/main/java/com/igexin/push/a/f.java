/*
 * Task queued by a.f() that writes ids 3 to 15, 17 to 19 and 21 to 23 from k through inherited
 * field c.
 */
package com.igexin.push.a;

class f extends com.igexin.push.b.d {

	final a a_7;

	f(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 4, String.valueOf(k.j));
		a_7.a(c, 5, String.valueOf(k.k));
		a_7.a(c, 6, String.valueOf(k.l));
		a_7.a(c, 7, String.valueOf(k.m_2));
		a_7.a(c, 8, String.valueOf(k.n));
		a_7.a(c, 9, String.valueOf(k.o));
		a_7.a(c, 10, String.valueOf(k.r));
		a_7.a(c, 11, String.valueOf(k.s));
		a_7.a(c, 12, String.valueOf(k.t));
		a_7.a(c, 13, String.valueOf(k.p));
		a_7.a(c, 14, String.valueOf(k.q));
		a_7.a(c, 15, String.valueOf(k.h));
		a_7.a(c, 3, String.valueOf(k.g));
		a_7.a(c, 17, String.valueOf(k.u));
		a_7.a(c, 18, String.valueOf(k.v));
		a_7.a(c, 19, String.valueOf(k.w));
		// Ids 21 and 22 store the bytes of k.y and k.z after com.igexin.a.a.a.a.b with core.g.D,
		// which a.b(db) reads back as blobs; k.y and k.z must be non-null here.
		a_7.a(c, 21, com.igexin.a.a.a.a.b(k.y.getBytes(), com.igexin.push.core.g.D));
		a_7.a(c, 22, com.igexin.a.a.a.a.b(k.z.getBytes(), com.igexin.push.core.g.D));
		a_7.a(c, 23, String.valueOf(k.A));
	}
}
