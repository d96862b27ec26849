package com.gs.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belrivia.activity.MapApps;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Picture helpers: scaling, decoding picked files, downloading from the image server and
 * uploading to MapApps.PC_IMGURL2.
 */
public class ImgUtil {
	private static final String LINE = "\r\n";

	/** The drawable drawn at scale into a new BitmapDrawable. */
	public static Drawable zoomDrawable(Drawable drawable, float scale) {
		int w = Math.max(1, drawable.getIntrinsicWidth()), h = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Rect bounds = drawable.copyBounds();
		drawable.setBounds(0, 0, w, h);
		drawable.draw(new Canvas(bitmap));
		drawable.setBounds(bounds);
		return new BitmapDrawable(Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (w * scale)),
				Math.max(1, (int) (h * scale)), true));
	}

	/** The picture file decoded down-sampled to about 480x800, or null when it cannot be read. */
	public static Bitmap getSmallBitmap(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= 480 && options.outHeight / (sample * 2) >= 800)
			sample *= 2;
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/** The picture at url, or null when it cannot be fetched. */
	public static Bitmap downloadImageByUrl_ApacheClient(String url, String isYuMing) {
		try {
			return download(toUrl(url, isYuMing));
		} catch (Exception e) {
			return null;
		}
	}

	public static Bitmap returnBitMap(String url, String isYuMing) {
		return downloadImageByUrl_ApacheClient(url, isYuMing);
	}

	public static boolean uploadFile_ApacheClient(Context context, int opId, String picName, String fid, String type,
			String imgUrl, String actionUrl, Bitmap bitmap) {
		return uploadFile(context, opId, picName, fid, type, imgUrl, actionUrl, bitmap);
	}

	/**
	 * Uploads one picture of record fid (table opId, picture field picName) as multipart/form-data
	 * with the fields opId, picName, fid, type ("insert", "update", or "spin" to replace the
	 * picture at oldUrl = imgUrl) and the JPEG part "file". The bitmap is sent, or the local file
	 * imgUrl when there is none; pref passFlag "wusun" sends it lossless, otherwise compressed. The
	 * server answers "true" on success, which counts the picture in pref "imgCount" (insert) or
	 * "imgCount_list" (update, spin) for the progress text.
	 */
	public static boolean uploadFile(Context context, int opId, String picName, String fid, String type,
			String imgUrl, String actionUrl, Bitmap bitmap) {
		HttpURLConnection conn = null;
		try {
			byte[] data;
			if (bitmap != null && !bitmap.isRecycled()) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, "wusun".equals(UtilTool.getString(context, "passFlag")) ? 100 : 70, bytes);
				data = bytes.toByteArray();
			} else {
				data = readAll(new FileInputStream(imgUrl));
			}
			String boundary = "----gsmobile" + System.currentTimeMillis();
			conn = (HttpURLConnection) new URL(actionUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			writeField(out, boundary, "opId", String.valueOf(opId));
			writeField(out, boundary, "picName", picName);
			writeField(out, boundary, "fid", fid);
			writeField(out, boundary, "type", type);
			if ("spin".equals(type))
				writeField(out, boundary, "oldUrl", imgUrl);
			out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"file\"; filename=\""
					+ imgUrl.substring(imgUrl.lastIndexOf('/') + 1) + "\"" + LINE + "Content-Type: image/jpeg" + LINE + LINE)
					.getBytes("UTF-8"));
			out.write(data);
			out.write((LINE + "--" + boundary + "--" + LINE).getBytes("UTF-8"));
			out.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				return false;
			if (!"true".equals(new String(readAll(conn.getInputStream()), "UTF-8").trim()))
				return false;
			String key = "insert".equals(type) ? "imgCount" : "imgCount_list";
			String count = UtilTool.getString(context, key);
			UtilTool.storeString(context, key, String.valueOf(count == null || count.length() == 0 ? 1 : Integer.parseInt(count) + 1));
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			for (int len; (len = in.read(buffer)) != -1;)
				bytes.write(buffer, 0, len);
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}

	private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
		out.write(("--" + boundary + LINE + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE + LINE
				+ (value == null ? "" : value) + LINE).getBytes("UTF-8"));
	}

	/**
	 * The address to fetch a picture from: a bare name is asked of the image server
	 * (MapApps.PIC_PATH?path=name); when the server is set by IP (isYuMing "false") a full URL is
	 * pointed at that IP and port.
	 */
	public static String toUrl(String url, String isYuMing) throws IOException {
		if (!url.startsWith("http://") && !url.startsWith("https://"))
			return MapApps.PIC_PATH + "?path=" + URLEncoder.encode(url, "UTF-8");
		if ("false".equals(isYuMing) && MapApps.IP != null) {
			URL u = new URL(url);
			int port = MapApps.DUANKOU == null || MapApps.DUANKOU.length() == 0 ? -1 : Integer.parseInt(MapApps.DUANKOU);
			return new URL(u.getProtocol(), MapApps.IP, port, u.getFile()).toString();
		}
		return url;
	}

	/** The picture at a full URL; an HTTP error is an IOException, an undecodable body gives null. */
	static Bitmap download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + url);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
