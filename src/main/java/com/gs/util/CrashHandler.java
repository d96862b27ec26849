package com.gs.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.belrivia.activity.MapApps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The process's uncaught-exception handler: writes each crash (time, app version, device, stack
 * trace) to a log file under MapApps.LOGPATH, then hands the exception on to the handler that was
 * installed before, which ends the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	private Thread.UncaughtExceptionHandler previous;
	private boolean installed;
	private Context context;

	public static CrashHandler getInstance() {
		return instance;
	}

	public void setExceptionCatchMethod(Context context) {
		this.context = context;
		if (MapApps.LOGPATH == null)
			MapApps.LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + MapApps.SD_DOWNLOAD_ERRORLOG;
		if (!installed) // the first one only: the app may start again in one JVM
			previous = Thread.getDefaultUncaughtExceptionHandler();
		installed = true;
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			File dir = new File(MapApps.LOGPATH);
			dir.mkdirs();
			Writer out = new OutputStreamWriter(new FileOutputStream(new File(dir, "crash_" + time.substring(0, 10) + ".log"), true), "UTF-8");
			out.write(time + " version " + version + " " + Build.MANUFACTURER + " " + Build.MODEL + " Android "
					+ Build.VERSION.RELEASE + " thread " + thread.getName() + "\n" + trace + "\n");
			out.close();
		} catch (Exception e) {
		}
		if (previous != null)
			previous.uncaughtException(thread, ex);
	}
}
