/*
 * Static helpers that write info and error lines to the Android log under one fixed tag.
 */
package com.solmeno.core;

import android.util.Log;

public class ALog {
	static final String TAG = "kim";
	
	/**
	 * The varargs forms run String.format first.
	 */
	public static void i(String message, Object... objects) {
		Log.i(TAG, String.format(message, objects));
	}

	public static void e(String message, Object... objects) {
		Log.e(TAG, String.format(message, objects));
	}

	/**
	 * Skips formatting, so a '%' in the text is logged as written.
	 */
	public static void i(String message) {
		Log.i(TAG, message);
	}

	public static void e(String message) {
		Log.e(TAG, message);
	}

	public static void e(Exception ex) {
		Log.e(TAG, ex.getMessage(), ex);
	}
}
