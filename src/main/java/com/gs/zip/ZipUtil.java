/*
 * Compresses and restores strings with GZIP, and separately writes a string to a fixed file, zips
 * it, and unzips it back. compress and uncompress work as a pair: the GZIP bytes travel as an
 * ISO-8859-1 string, which maps each byte from 0 to 255 to one char, so the exact bytes can be
 * recovered. getZipFile reads the archive that getZipOutputStream writes.
 */
package com.gs.zip;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	
	/**
	 * 通过GZIP格式对字符串进行压缩
	 */
	public static String compress(String str) throws IOException {
		// Null or empty input returns null rather than an empty GZIP stream; uncompress behaves
		// the same way.
		if (str == null || str.length() == 0) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(str.getBytes("UTF-8"));
		// Closing the stream writes the GZIP trailer, so it must happen before the bytes are read
		// out.
		gzip.close();
		return new String(out.toByteArray(),"ISO-8859-1");
	}

	/**
	 * 解压
	 */
	public static String uncompress(String str) throws IOException {
		if (str == null || str.length() == 0) {
			return null;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
		GZIPInputStream gunzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int n;
		// Copies up to 256 bytes per read until read returns -1. The bytes are decoded as UTF-8
		// only once at the end, so multi-byte characters split across reads stay intact.
		while((n = gunzip.read(buffer)) >= 0){
			out.write(buffer,0,n);
		}
		
		return new String(out.toByteArray(),"UTF-8");
	}

	public static void getZipOutputStream(String beginstr) throws Exception {
		File file = new File("d:" + File.separator + "text.txt");
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		// Uses the platform default charset, unlike compress, which uses UTF-8.
		bos.write(beginstr.getBytes());
		bos.flush();
		bos.close();

		InputStream in = new FileInputStream(file);
		ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream("d:" + File.separator + "text.zip"));// 指定压缩流的保存路径和名称
		zipout.putNextEntry(new ZipEntry(file.getName()));
		zipout.setComment("www.zipnote.example");
		int temp = 0;
		while ((temp = in.read()) != -1) {
			zipout.write(temp);
		}
		zipout.close();
		in.close();
	}

	public static void getZipFile() throws Exception {
		File file = new File("d:" + File.separator + "text.zip");
		File outFile = new File("d:" + File.separator + "text.txt");
		ZipFile zf = new ZipFile(file);
		InputStream in = zf.getInputStream(zf.getEntry("text.txt"));
		OutputStream out = new FileOutputStream(outFile);
		int c;
		while ((c = in.read()) != -1) {
			out.write(c);
		}
		in.close();
		out.close();
	}
}
