package com.gs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.widget.ImageView;

import com.belrivia.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Disk cache of downloaded pictures under MapApps.SD_DOWNLOAD_IMG, one file per URL.
 */
public class FileCache2 {
	private static FileCache2 instance;
	private File dir;

	private FileCache2() {
		dir = new File(Environment.getExternalStorageDirectory() + MapApps.SD_DOWNLOAD_IMG);
		dir.mkdirs();
	}

	public static synchronized FileCache2 getInstance() {
		if (instance == null)
			instance = new FileCache2();
		return instance;
	}

	/** The cached picture of url, or null when it is not cached. */
	public static Bitmap getBmp(String url) {
		File file = fileOf(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void clearImgByImgUrl(String url) {
		fileOf(url).delete();
	}

	/**
	 * Shows defaultBmp, then the picture of url from the disk cache, the loader's memory cache or
	 * a download; a downloaded picture is written to the disk cache. When the view's tag is a URL,
	 * the picture is set only while it is still this one (rows of a list are reused).
	 */
	public static void initPhoto(final ImageView iv, final String url, Bitmap defaultBmp, Context context,
			AsyncImageLoader loader) {
		iv.setImageBitmap(defaultBmp);
		if (url == null || "default".equals(url))
			return;
		final String fullUrl;
		try {
			fullUrl = ImgUtil.toUrl(url, UtilTool.getString(context, "ISYUMING"));
		} catch (Exception e) {
			return;
		}
		Drawable cached = loader.loaDrawable(fullUrl, new AsyncImageLoader.ImageCallBack() {
			@Override
			public void imageLoaded(Drawable drawable) {
				Object tag = iv.getTag();
				if (drawable == null || (tag instanceof String && !url.equals(tag)))
					return;
				iv.setImageDrawable(drawable);
				if (drawable instanceof BitmapDrawable) {
					try {
						save(fullUrl, ((BitmapDrawable) drawable).getBitmap());
					} catch (IOException e) {
					}
				}
			}
		});
		if (cached != null)
			iv.setImageDrawable(cached);
	}

	static void save(String url, Bitmap bm) throws IOException {
		File file = fileOf(url);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
	}

	private static File fileOf(String url) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			return new File(getInstance().dir, String.format("%032x", new BigInteger(1, md5)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
