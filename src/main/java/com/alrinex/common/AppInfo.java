/*
 * Reads the app's label, version name and package from the PackageManager once, and builds the
 * store link from the package name.
 */
package com.alrinex.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Name, version and store link of the installed app, read from the package manager.
 */
public class AppInfo {

	private final String appName;
	private final String versionName;
	private final String packageName;

	private AppInfo(String appName, String versionName, String packageName) {
		this.appName = appName;
		this.versionName = versionName;
		this.packageName = packageName;
	}

	public static AppInfo from(Context context) {
		PackageManager pm = context.getPackageManager();
		// Stays "" when the package info lookup fails; the error is logged and an AppInfo is still
		// returned.
		String version = "";
		try {
			version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			AppLog.log(e);
		}
		return new AppInfo(context.getApplicationInfo().loadLabel(pm).toString(), version, context.getPackageName());
	}

	public String getAppName() {
		return appName;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDownloadUrl() {
		return "market://details?id=" + packageName;
	}
}
