package com.gs.util;

import android.graphics.Bitmap;
import android.os.Environment;

import com.belrivia.activity.MapApps;

import java.io.IOException;

/**
 * Direct picture fetches (map avatars, record pictures) and their copy in the picture disk cache.
 */
public class FileCache {
	/** The picture folder on the external storage, ending with a separator. */
	public static String strImgPath = Environment.getExternalStorageDirectory() + MapApps.SD_DOWNLOAD_IMG;

	/** Downloads the picture at url (a bare name is asked of the image server); null if not an image. */
	public static Bitmap getBitmapNet(String url) throws IOException {
		return ImgUtil.download(ImgUtil.toUrl(url, null));
	}

	/** Stores bm as the cached picture of url, where FileCache2 finds it. */
	public void savaBmpData(String url, Bitmap bm) throws IOException {
		FileCache2.save(url, bm);
	}
}
