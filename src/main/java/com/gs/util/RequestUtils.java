package com.gs.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Identifiers sent with requests: the installation's device id and the app's version name.
 */
public class RequestUtils {

	/** A UUID made once for this installation and kept in the preferences. */
	public static String getDeviceId(Context context) {
		String id = UtilTool.getString(context, "deviceId");
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString();
			UtilTool.storeString(context, "deviceId", id);
		}
		return id;
	}

	public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}
}
