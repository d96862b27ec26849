package com.gs.util;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Hashtable;

/**
 * Memory cache of the pictures being picked, rotated and uploaded, keyed by their path or URL.
 * Soft references let the system take them back under memory pressure.
 */
public class BitmapCache {
	private static BitmapCache instance;
	public Hashtable<String, SoftReference<Bitmap>> hashRefs = new Hashtable<String, SoftReference<Bitmap>>();

	public static synchronized BitmapCache getInstance() {
		if (instance == null)
			instance = new BitmapCache();
		return instance;
	}

	public void addCacheBitmap(String key, Bitmap bm) {
		if (key != null && bm != null)
			hashRefs.put(key, new SoftReference<Bitmap>(bm));
	}

	/** The cached bitmap, or null when it was never cached or has been collected. */
	public Bitmap getBitmap(String key) {
		SoftReference<Bitmap> ref = key == null ? null : hashRefs.get(key);
		return ref == null ? null : ref.get();
	}
}
