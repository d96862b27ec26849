/*
 * Reads and writes text files on external storage: saving XML strings into the download directory
 * named by MapApps, appending error-log text, reading files back into strings and deleting files.
 * Two static string helpers build a picture-name XML document and test which characters a string
 * holds. Instance methods resolve paths against SDCardRoot, fixed when the object is built, while
 * the static file methods take full paths.
 */
package com.gs.util;

import android.os.Environment;

import com.belrivia.activity.MapApps;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Random;

public class TableVersionUtil
{
	private EncryptUtil encryptUtil;
	private String AncryptArgument = "ENCRYPT_KEY_PLACEHOLDER";
	private String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

	public TableVersionUtil()
	{

	}

	/**
	 * 将xml字符串保存到sdcard中
	 * 
	 * @param fileName
	 * @param strXML
	 * @throws IOException
	 */
	public void saveTableStr(String fileName, String strXML) throws IOException
	{
		encryptUtil = new EncryptUtil();
		String strXML_encrypt = strXML;

        try
		{
		    File dirFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA_0);
			if (!dirFile.exists())
			{
				dirFile.mkdirs();
			}

			File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA + fileName); // fileName就是文件名如：4.xml
            // FileOutputStream without append truncates, so each save replaces the whole file; a
            // null strXML leaves an empty file behind.
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));

			if (strXML_encrypt != null)
			{
				bos.write(strXML_encrypt.getBytes());
				bos.flush();
				bos.close();
			}
		}
		catch (Exception e)
		{
			// Other exception types are rewrapped so callers only need to handle IOException.
			if (e instanceof IOException)
			{
				throw (IOException) e;
			}
			throw new IOException(e.toString());
		}

	}

	// 创建日志文件
	public void saveTableStr_log(String fileName, String strXML) throws IOException
	{
		encryptUtil = new EncryptUtil();
		String strXML_encrypt = "";
		try
		{
			strXML_encrypt = new String(strXML.getBytes(), "UTF-8");

			// When storage is not mounted nothing is written and no error is raised.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			{
				File dirFile = new File(SDCardRoot + MapApps.SD_DOWNLOAD_ERRORLOG);
				if (!dirFile.exists())
				{
					dirFile.mkdirs();
				}

				File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_ERRORLOG + fileName);
                // Opened in append mode, so each call adds to the end of the same log file.
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file, true));

				if (strXML_encrypt != null)
				{
					bos.write(strXML_encrypt.getBytes());
					bos.flush();
					bos.close();
				}
			}
		}
		catch (Exception e)
		{
		}

	}

	/**
	 * 读取下载目录中的XML文件
	 * 
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String readXMLFile(String filename) throws Exception
	{
		encryptUtil = new EncryptUtil();
		// Reads the whole file into memory in 1024-byte chunks and decodes it with the platform
		// default charset; a missing file throws FileNotFoundException to the caller.
		File file = new File(SDCardRoot + MapApps.SD_DOWNLOAD_DATA, filename);

		FileInputStream fis=new FileInputStream(file);
		byte[] buffer=new byte[1024];
		int len=0;
		
		ByteArrayOutputStream os=new ByteArrayOutputStream();
		while((len=fis.read(buffer)) !=-1){
			os.write(buffer, 0, len);
		}
		byte[] data=os.toByteArray();
		os.close();
		fis.close();
		return new String(data);
	}

	/**
	 * 递归删除文件
	 * 
	 * @param file
	 *            文件或文件夹
	 */
	public void deleteFile(File file)
	{

		// Files are removed at every depth, but directories are only descended into and the
		// directory entries themselves stay; a missing path does nothing.
		if (file.exists())
		{
			if (file.isFile())
			{
				file.delete();
			}
			else if (file.isDirectory())
			{
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++)
				{
					this.deleteFile(files[i]);
				}
			}
		}
	}

	/**
	 * 删除文件夹中的所有文件
	 * 
	 * @param path
	 *            文件夹路径及名称
	 */
	public void delTableStr(String path) throws IOException
	{
		File dirFile = new File(path);
		if (!dirFile.exists())
		{
			return;
		}
		else
		{
			// Only the direct entries are deleted; a subdirectory that still holds files is left,
			// since File.delete fails on a non-empty directory.
			String[] tempList = dirFile.list();
			File tempFile = null;
			
			for (int i = 0; i < tempList.length; i++)
			{
				tempFile = new File(path + "/" + tempList[i]);
				if (tempFile.exists())
				{
					tempFile.delete();
				}
			}
			
		}
	}

	/**
	 * 直接根据文件地址读取XML
	 * 
	 * @param filename
	 * @return
	 */
	public static String readXML_local(String filename)
	{
		File file = new File(filename);
		String xmlPath = null;
		try
		{
			if (file.exists())
			{
				InputStream in = new FileInputStream(file);

				// The buffer is sized from file.length() and filled one byte at a time; the method
				// returns "" for a missing file and null if reading throws.
				byte b[] = new byte[(int) file.length()];
				int temp = 0;
				int i = in.read();
				while (i != -1)
				{
					b[temp] = (byte) i;
					temp += 1;
					i = in.read();
				}
				in.close();
				xmlPath = new String(b);
			}
			else
			{
				xmlPath = "";
			}
		}
		catch (Exception e)
		{
		}
		return xmlPath;
	}

	/**
	 * 根据文件地址，保存XML
	 * 
	 * @param filename
	 * @param subfile
	 * @param content
	 */
	public static void saveXML_local(String filename, String subfile, String content) throws Exception
	{

		File file = new File(filename);
		long l = 0;
		// The directory is created if absent, then subfile inside it is written, replacing any
		// earlier content.
		if (!file.exists())
		{
			file.mkdirs();
		}
		else
		{
			File[] files = file.listFiles();
			l = files.length + 1;
		}
		try
		{
			Random random = new Random();
			OutputStream o = new FileOutputStream(file + File.separator + subfile);
			o.write(content.getBytes());
			o.close();

		}
		catch (Exception e)
		{

		}

	}
	 
	public static String list2xml(List<String> list) {
		StringBuilder sb=new StringBuilder();
		// E.g. [a.jpg, b.jpg] gives
		// <ROW><PICNAME0>a.jpg</PICNAME0><PICNAME1>b.jpg</PICNAME1></ROW> inside ROWDATA; an empty
		// list gives an empty ROW.
		sb.append("<?xml version='1.0' encoding='UTF-8'?><ROWDATA><ROW>");
         
		for(int img=0;img<list.size();img++){
			sb.append("<");
			sb.append(StrUtils.PICNAME+img);
			sb.append(">");
			sb.append(list.get(img));
			sb.append("</");
			sb.append(StrUtils.PICNAME+img);
			sb.append(">");
		}
		sb.append("</ROW></ROWDATA>");
		return sb.toString();
	}
	public static boolean  isConSpeCharacters(String  string){
       
           
        // Each match strips, in this order, a run of CJK ideographs, lowercase letters, uppercase
        // letters, digits, hyphens, underscores and whitespace, and repeated matches remove any
        // mix of them, e.g. "a1B" becomes "". The result is true only when nothing else is left,
        // so an empty string gives true and any other character gives false.
        String  regEx  =  "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";  
        // 清除掉中文、字母、数字、-、_ 和空白字符
        String aa = string.replaceAll(regEx,"");  
        // 剩余的即为特殊字符
        return aa.length()==0;
		
    }

}
