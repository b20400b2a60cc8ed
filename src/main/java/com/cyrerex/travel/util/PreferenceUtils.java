package com.cyrerex.travel.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 默认 SharedPreferences 的读取
 */
public class PreferenceUtils {

	public static boolean getPrefBoolean(Context context, String key,
			boolean defaultValue) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(key, defaultValue);
	}
}
