// Stand-in for com.widget.time.JudgeDate (date-picker helper): tells whether a text is a date.
package com.widget.time;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;

public class JudgeDate {

	/**
	 * True when the whole text parses as a real date in the pattern (2015-02-30 does not).
	 */
	public static boolean isDate(String text, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		format.setLenient(false);
		ParsePosition pos = new ParsePosition(0);
		return text != null && format.parse(text, pos) != null && pos.getIndex() == text.length();
	}
}
