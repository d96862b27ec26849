/* Stand-in for a Getui SDK internal (com.igexin.a.a.a.a): not the vendor's code; the format of the config
 * store's blobs (ids 20 to 22): plain Base64 text. The key is not needed by this format. */
package com.igexin.a.a.a;

import android.util.Base64;

public class a {
	/** Decodes what b(..) encoded. */
	public static byte[] a(byte[] data, String key) {
		return Base64.decode(data, Base64.NO_WRAP);
	}

	/** Encodes data for storage. */
	public static byte[] b(byte[] data, String key) {
		return Base64.encode(data, Base64.NO_WRAP);
	}
}
