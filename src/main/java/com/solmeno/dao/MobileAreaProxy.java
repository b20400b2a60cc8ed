/*
 * Looks up a description for a phone number through NumberDao, trying a seven-character prefix for
 * 11-character numbers, then three- and four-character prefixes, and caches every result, misses
 * included, in a static map.
 */
package com.solmeno.dao;

import com.solmeno.core.ALog;

import java.util.HashMap;
import java.util.Map;

public class MobileAreaProxy {

	public static Map<String, String> caches = new HashMap<String, String>();

	public static String getAreaInfo(String number) {

		String result = caches.get(number);
		if (result == null && number.length() == 11) {
			String prefixSeven = number.substring(0, 7);
			result = NumberDao.getMobileNumberDesc(prefixSeven);
		}

		if (result == null && number.length() >= 10) {
			String prefixThree = number.substring(0, 3);
			result = NumberDao.getTelNumberDesc(prefixThree);
		}

		if (result == null && number.length() >= 10) {
			String prefixFour = number.substring(0, 4);
			result = NumberDao.getTelNumberDesc(prefixFour);
		}
		// A miss is stored as the empty string, so later calls for the same number hit the cache
		// instead of querying again.
		if (result == null)
			result = "";
		caches.put(number, result);

		ALog.e("number '%s'  result '%s' ", number, result);

		return result;
	}

}
