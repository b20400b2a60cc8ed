package com.cyrerex.travel.util;

import android.util.Log;

/**
 * 日志
 */
public class L {

	private static final String TAG = "travel";

	private L() {
	}

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
