package com.igexin.push.a;

/**
 * Removes the stored cached entries (blob id 20) once a version change has dropped k.x.
 */
class h extends com.igexin.push.b.d {
	final a a_7;

	h(a manager) {
		this.a_7 = manager;
	}

	@Override
	public void a() {
		a_7.a(c, 20);
	}
}
