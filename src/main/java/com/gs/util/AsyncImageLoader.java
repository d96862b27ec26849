/*
 * Returns a drawable for an image URL from the FileCache2 bitmap lookup or from an in-memory map
 * of soft references. Otherwise it returns null at once and downloads the image on a new thread,
 * which caches it and passes it to the caller's callback through a Handler.
 */
package com.gs.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {
	/**
	 * Synchronized because download threads write while callers read. A cleared soft reference
	 * keeps its key, so the lookup falls through to a fresh download.
	 */
	public Map<String, SoftReference<Drawable>> imageCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>()); //使用SoftReference的类来缓存
	
	/**
	 * 加载图片：先查本地文件缓存，再查内存缓存，都没有时在后台线程下载并通过回调返回
	 * 
	 * @param imageUrl
	 * @param imageCallBack
	 * @return 已缓存的图片，需要异步下载时返回 null
	 */
	public Drawable loaDrawable(final String imageUrl, final ImageCallBack imageCallBack) {
		FileCache2.getInstance();
		Bitmap bm = FileCache2.getBmp(imageUrl);
		if (null != bm) {
			return new BitmapDrawable(bm);
		} else {
			if(imageCache.containsKey(imageUrl)) {
				SoftReference<Drawable> softReference = imageCache.get(imageUrl);
				Drawable drawable = softReference.get();
				if(drawable != null) {
					return drawable;
				}
			}
			
			// A Handler built with no arguments binds to the calling thread's Looper, so the
			// caller needs one, and imageLoaded runs on that thread.
			final Handler handler = new Handler() {
				public void handleMessage(Message message) {
					imageCallBack.imageLoaded((Drawable) message.obj);
				}
			};
			new Thread() {
				@Override
				public void run() {
					try {
						Drawable drawable = loadImageFromUrl(imageUrl);
						imageCache.put(imageUrl, new SoftReference<Drawable>(drawable));
						Message message = handler.obtainMessage(0, drawable);
						handler.sendMessage(message);
					} catch (Exception e) {
					}
				}
			}.start();			
		}
		return null;
	}
	

	/**
	 * Returns null on any exception or OutOfMemoryError. loaDrawable still caches that null and
	 * passes it to the callback.
	 */
	public static Drawable loadImageFromUrl(String url) {
		Drawable d = null;
		try {
			URL m = new URL(url);
			InputStream i = (InputStream) m.getContent();
			try {
				d = Drawable.createFromStream(i, "src");
			} finally {
				try {
					i.close();
				} catch (Exception ce) {
				}
			}
		} catch (OutOfMemoryError e) {
			return null;
		} catch (Exception e) {
			return null;
		}
		return d;
	}

	/**
	 * 加载图片的方式 回调接口
	 * 
	 */
	public interface ImageCallBack {
		public void imageLoaded(Drawable imageDrawable);
	}
}
