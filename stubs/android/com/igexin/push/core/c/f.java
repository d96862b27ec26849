/* Stand-in for a Getui SDK internal (com.igexin.push.core.c.f): not the vendor's code; the client's runtime
 * data that the config store updates after a version change. */
package com.igexin.push.core.c;

import com.igexin.push.core.g;

public class f {
	private static final f instance = new f();
	private long resetTime;

	public static f a() {
		return instance;
	}

	/** Records the SDK version the stored data now belongs to. */
	public void b(String version) {
		g.P = version;
	}

	/** Records when the cached entries were last reset. */
	public void f(long time) {
		resetTime = time;
	}
}
