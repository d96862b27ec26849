package com.igexin.push.a;

/**
 * The push client's settings, loaded from the "config" table by a.b(..) and saved by the tasks b to h.
 * A null value is saved as the text "null" and read back as unset. y holds the client id.
 */
public class k {
	public static Integer e, f, h, i;
	public static Long g, t;
	public static Boolean j, k, l, m_2, n, o, p, q, r, s, u, v, w, A;
	/** Cached entries, saved as blob id 20 by task g. */
	public static com.igexin.push.core.bean.d x;
	/** Saved as blob ids 21 and 22 by task f, so they are never null. */
	public static String y = "", z = "";
}
