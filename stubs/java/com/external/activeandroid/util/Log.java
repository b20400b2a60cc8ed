// Stand-in for ActiveAndroid's log helper (com.external.activeandroid.util.Log): writes to the Android log.
package com.external.activeandroid.util;

public final class Log {

	private static final String TAG = "ActiveAndroid";

	public static int d(String msg) {
		return android.util.Log.d(TAG, msg);
	}

	public static int d(String tag, String msg) {
		return android.util.Log.d(tag, msg);
	}

	public static int i(String tag, String msg) {
		return android.util.Log.i(tag, msg);
	}

	public static int e(String msg) {
		return android.util.Log.e(TAG, msg);
	}
}
