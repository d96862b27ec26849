/*
 * Shows a version-introduction text in a dialog and manages VersionIntroduce.txt, which holds that
 * text. The file sits in the download folder under external storage plus MapApps.GSKJ.
 * getOutputStreamfor writes the file, and closing the dialog deletes it.
 */
package com.gs.UpdateVersion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;

import com.belrivia.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class IntroduceDialog {
	public static void showUpdateVersionDialog(final Context context,
			String text) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setTitle("功能介绍");
		builder1.setMessage(text);
		builder1.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Same folder and file name that getOutputStreamfor writes, so closing the dialog
				// removes the text it saved.
				String fileSavePath3 = Environment.getExternalStorageDirectory()
						.toString() + MapApps.GSKJ + "download/";
				// 关闭后删除版本介绍文件
				File file = new File(fileSavePath3 + "VersionIntroduce.txt");
				file.delete();				
			}
		});

		Dialog noticeDialog1 = builder1.create();
		noticeDialog1.show();
	}

	public static void getOutputStreamfor(String content) {
		String fileSavePath3 = Environment.getExternalStorageDirectory()
				.toString() + MapApps.GSKJ + "download/";
		File appDir3 = new File(fileSavePath3);
		if (appDir3.exists()) {
			// File.delete removes a directory only when it is empty; mkdirs below then makes sure
			// the folder exists before the write.
			appDir3.delete();
		}
		if (!appDir3.exists()) {
			appDir3.mkdirs();
		}
		// 版本介绍文件名称
		String name_loacl = "VersionIntroduce.txt" ;
		OutputStream ops3;
		try {
			ops3 = new FileOutputStream(appDir3 + File.separator
					+ name_loacl);
			// String.getBytes uses the platform default charset; any exception is caught and
			// dropped, so callers get no sign that the write failed.
			ops3.write(content.getBytes());
			ops3.close();
		} catch (Exception e1) {
		}
	}
}
