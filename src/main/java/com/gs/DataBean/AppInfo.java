package com.gs.DataBean;

import android.graphics.drawable.Drawable;

/**
 * An app that can receive a share: its name and icon as the share list shows them, and the
 * activity that takes the shared text.
 */
public class AppInfo {
	private String appName;
	private Drawable appIcon;
	private String pkgName;
	private String launchClassName;

	public AppInfo(String appName, Drawable appIcon, String pkgName, String launchClassName) {
		this.appName = appName;
		this.appIcon = appIcon;
		this.pkgName = pkgName;
		this.launchClassName = launchClassName;
	}

	public String getAppName() {
		return appName;
	}

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getPkgName() {
		return pkgName;
	}

	public String getLaunchClassName() {
		return launchClassName;
	}
}
