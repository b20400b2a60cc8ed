/*
 * Normalizes phone-number strings and keeps a comma-separated set of recent numbers in the app's
 * shared preferences under RECENT_KEY. updateRecent writes that string and getRecent reads it back
 * through parseAddress.
 */
package com.solmeno.local;

import android.util.Log;

import com.cyrerex.travel.LiveApplication;

import java.util.TreeSet;

import org.apache.commons.lang.StringUtils;

public class AppUtil {
	static String RECENT_KEY = "RECENT";
	
	public static String parseSingleAddress(String raw) {
		if (StringUtils.isBlank(raw))
			return null;
		
		// Deletes parentheses, pipes, hyphens and whitespace, then every "+86"; e.g. "(+86)
		// 138-0000" becomes "+861380000" and then "1380000".
		raw = raw.replaceAll("[(|)| |\\s|\\t|-]", "").replace("+86", "");
		if (raw.length() == 0)
			return null;
		
		return raw;
	} 

	public static TreeSet<String> parseAddress(String raw) {
		TreeSet<String> result = new TreeSet<String>();
		if (StringUtils.isBlank(raw))
			return result;

		// Splitting on any non-digit breaks "123,456" into "123" and "456"; empty pieces from
		// adjacent separators are skipped below.
		String[] parts = raw.replaceAll("[(|)| |\\s|\\t|-]", "").replace("+86", "").split("\\D");

		for (String each : parts) {
			
			if (each.length() == 0)
				continue;
			
			if (result.contains(each))
				continue;
			
			result.add(each);
		}

		return result;
	}
	
	public static TreeSet<String> getRecent() {
		Log.i("msms", "==========get Recent");

		return AppUtil.parseAddress(LiveApplication.getSp().getString(RECENT_KEY, ""));
	}
	
	public static void updateRecent(String address) {
		Log.i("msms", "==========update recent");

		String[] recents = LiveApplication.getSp().getString(RECENT_KEY, "").split(",");
		TreeSet<String> newRecent = new TreeSet<String>();
		// New addresses enter first, so they stay even when the 50 cap stops copying stored ones;
		// the TreeSet keeps entries in string order, not in order of use.
		newRecent.addAll(AppUtil.parseAddress(address));

		for (String each : recents) {
			if (StringUtils.isBlank(each))
				continue;
			
			newRecent.add(each);
			if(newRecent.size() >= 50)
					break;
		}
		
		StringBuilder sb = new StringBuilder();
		
		for (String each: newRecent) {
			sb.append(each).append(",");
		}
		
		LiveApplication.getSp().edit().putString(RECENT_KEY, sb.toString()).commit();
	}

}
