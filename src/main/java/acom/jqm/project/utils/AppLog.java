package acom.jqm.project.utils;

import android.util.Log;

public class AppLog {
	private static String DEBUG_TAG = "debug";

	/**
	 * 是否开启调试日志
	 */
	private static final boolean IS_DEBUG_ON = true;

	/**
	 * v
	 * 
	 * @param text
	 */
	public static void v(String text) {
		Log.d(DEBUG_TAG, text);
	}

	/**
	 * i
	 * 
	 * @param text
	 */
	public static void i(String text) {
		Log.i(DEBUG_TAG, text);
	}

	/**
	 * d
	 * 
	 * @param text
	 */
	public static void d(String text) {
		Log.d(DEBUG_TAG, text);
	}

	/**
	 * w
	 * 
	 * @param text
	 */
	public static void w(String text) {
		Log.w(DEBUG_TAG, text);
	}

	/**
	 * w
	 * 
	 * @param text
	 */
	public static void w(String text, Throwable tr) {
		Log.w(DEBUG_TAG, text, tr);
	}

	/**
	 * e
	 * 
	 * @param text
	 */
	public static void e(String text) {
		Log.e(DEBUG_TAG, text);
	}

	/**
	 * e
	 * 
	 * @param tr
	 */
	public static void e(Throwable tr) {
		Log.e(DEBUG_TAG, tr.getMessage(), tr);
	}

	/**
	 * e
	 * 
	 * @param text
	 */
	public static void e(String text, Throwable tr) {
		Log.e(DEBUG_TAG, text, tr);
	}
}
