package com.gs.util;

import android.os.Environment;

/**
 * External storage checks made before the cached table structures are read.
 */
public class SDCardUtil {

	/** The external storage is mounted and writable. */
	public static boolean checkSDCardPresent() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The external storage is mounted (also read-only) and can be read. */
	public static boolean checkSDCardRead() {
		String state = Environment.getExternalStorageState();
		return (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state))
				&& Environment.getExternalStorageDirectory().canRead();
	}
}
