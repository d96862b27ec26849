/* Stand-in for a Getui SDK internal (com.igexin.push.core.g): not the vendor's code; the client's settings
 * that the config store reads. */
package com.igexin.push.core;

public class g {
	/** Key of the stored blobs (com.igexin.a.a.a.a). */
	public static String D;
	/** SDK version the stored data belongs to; set by com.igexin.push.core.c.f. */
	public static String P;
	/** Folder of the cached entries' files. */
	public static String ad;
}
