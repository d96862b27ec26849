/*
 * Task queued by a.g() that converts k.x with core.a.f.a().b, passes the bytes through
 * com.igexin.a.a.a.a.b with core.g.D and stores them as id 20, skipping the write when k.x is
 * null.
 */
package com.igexin.push.a;

class g extends com.igexin.push.b.d {
	final a a_7;

	g(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		if (k.x != null) {
			byte[] data = com.igexin.a.a.a.a.b(com.igexin.push.core.a.f.a().b(k.x).getBytes(), com.igexin.push.core.g.D);
			a_7.a(c, 20, data);
		}
	}
}
