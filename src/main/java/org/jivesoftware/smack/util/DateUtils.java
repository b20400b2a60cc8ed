package org.jivesoftware.smack.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * Formats the date with the SimpleDateFormat pattern; a null date gives null.
	 */
	public static String formatDate2Str(Date date, String pattern) {
		if (date == null) {
			return null;
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
