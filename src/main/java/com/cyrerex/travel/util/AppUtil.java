package com.cyrerex.travel.util;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppUtil {

	/**
	 * 当前应用的版本名, 取不到时返回 ""
	 */
	public static String getAppVersionName(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			return name == null ? "" : name;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
