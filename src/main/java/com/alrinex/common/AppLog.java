package com.alrinex.common;

import android.util.Log;

import com.alrinex.fileexplorer.AppConstants;

/**
 * Logging and small checks shared by the older screens.
 */
public class AppLog {

	private static final String TAG = "FileExplorer";

	public static void log(String message) {
		Log.d(TAG, message);
	}

	public static void log(Throwable e) {
		Log.e(TAG, String.valueOf(e), e);
	}

	/** The full version is the paid package; this one is the free package. */
	public static boolean isFullVersion() {
		return !AppConstants.packageName.endsWith("free");
	}
}
