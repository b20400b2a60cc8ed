/*
 * Date helpers built on shared static SimpleDateFormat instances and Calendar arithmetic.
 * showDateTime turns a message date into a relative label by trying whole years, then whole
 * months, then calendar days against now. For this it uses getYearsBetween, getMonthsBetween and
 * getDaysBetween, each of which first swaps its arguments so the earlier date comes first. Callers
 * format through the same shared format objects, and two of them are not final, so they can be
 * replaced.
 */
package com.solmeno.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static final SimpleDateFormat  yyyy_MM_dd     = new SimpleDateFormat("yyyy-MM-dd");
	public static final SimpleDateFormat  MM_dd          = new SimpleDateFormat("MM月dd日");
	public static final SimpleDateFormat  chatFormatLong = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Milliseconds, so one second.
	 */
	public static final long              MIN_AUDIO_LENGTH           = 1000L;
	public static SimpleDateFormat        DATE_TIME_FORMAT           = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public static final SimpleDateFormat  DD_MM_HH_MM                = new SimpleDateFormat("MM-dd HH:mm");
	public static final SimpleDateFormat SHOW_TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public static SimpleDateFormat SHOW_MONTH_DAY_FORMAT = new SimpleDateFormat("MM-dd");
	
	/**
	 * Keeps only the time of day as HH:mm:ss; the date part is dropped.
	 */
	public static String formatDate(long date) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(date);
		return chatFormatLong.format(c.getTime());
	}
	
	public static String formatDate(long date, SimpleDateFormat sdf) {
		return sdf.format(new Date(date));
	}
	
	/**
	 * Returns date2 - date1 in milliseconds, negative when date2 is earlier.
	 */
	public static long getSecondBetween(long date1, long date2) {
		return date2 - date1;
	}

	public static String showDateTime(Date msgDate) {
		try {
			Calendar now = Calendar.getInstance();

			Calendar c = Calendar.getInstance();
			c.setTime(msgDate);
			String s;
			// Units are tried from largest down, so a date 13 months back shows 1年前, not 13月前.
			int distanceYear = getYearsBetween(c, now);
			if (distanceYear > 0) {
				s = distanceYear + "年前";
			} else {
				int distanceMonth = getMonthsBetween(c, now);
				if (distanceMonth > 0) {
					s = distanceMonth + "月前";
				} else {
					int distanceDay = getDaysBetween(c, now);
					// Days count calendar-day boundaries, not 24-hour spans: from 23:50 yesterday
					// to 00:10 today is 1, which shows 昨天.
					if (2 < distanceDay) {// 显示例如：MM-dd
						s = SHOW_MONTH_DAY_FORMAT.format(msgDate);
					} else if (2 == distanceDay) {// 前天
						s = "前天";
					} else if (1 == distanceDay) {// 昨天
						s = "昨天";
					} else {// 当天
						s = SHOW_TIME_FORMAT.format(msgDate);
					}
				}
			}
			return s;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * Seconds are truncated. Example: 1 day, 2 hours and 30 minutes apart gives 1天2小时30分. Zero
	 * parts are skipped, so a gap under one minute gives an empty string.
	 */
	public static String getDistanceDateTime(Calendar d1, Calendar d2) {
		if(d1.after(d2)){
			Calendar tmp = d1;
			d1 = d2;
			d2 = tmp;
		}
		StringBuilder distanceStr = new StringBuilder();
		long beforeMill = d1.getTimeInMillis();
		long afterMill = d2.getTimeInMillis();
		long distanceMunite = (afterMill - beforeMill) / 1000 / 60;
		long dMunite = distanceMunite % 60;
		long distanceHour = distanceMunite / 60;
		long dHour = distanceHour % 24;
		long distanceDay = distanceHour / 24;
		if (distanceDay > 0) {
			distanceStr.append(distanceDay).append("天");
		}
		if (dHour > 0) {
			distanceStr.append(dHour).append("小时");
		}
		if (dMunite > 0) {
			distanceStr.append(dMunite).append("分");
		}
		return distanceStr.toString();
	}

	/*
	 * 两个日期之间的天数
	 */
	public static int getDaysBetween(Calendar d1, Calendar d2) {
		if(d1.after(d2)){
			Calendar tmp = d1;
			d1 = d2;
			d2 = tmp;
		}
		// Example: from day 364 of a 365-day year to day 2 of the next year, the difference is 2 -
		// 364 = -362, and the loop then adds 365 to give 3.
		int days = d2.get(Calendar.DAY_OF_YEAR) - d1.get(Calendar.DAY_OF_YEAR);
		int y2 = d2.get(Calendar.YEAR);
		if (d1.get(Calendar.YEAR) != y2) {
			// Cloned so the loop's year steps do not change the caller's Calendar.
			d1 = (Calendar) d1.clone();
			do {
				days += d1.getActualMaximum(Calendar.DAY_OF_YEAR);
				d1.add(Calendar.YEAR, 1);
			} while (d1.get(Calendar.YEAR) != y2);
		}
		return days;
	}

	/*
	 * 两个日期之间的月数
	 */
	public static int getMonthsBetween(Calendar srcCal, Calendar dstCal) {
		if (srcCal.after(dstCal)) {
			Calendar tmp = srcCal;
			srcCal = dstCal;
			dstCal = tmp;
		}
		int year = dstCal.get(Calendar.YEAR) - srcCal.get(Calendar.YEAR);
		int month = dstCal.get(Calendar.MONTH) - srcCal.get(Calendar.MONTH);
		int day = dstCal.get(Calendar.DAY_OF_MONTH)- srcCal.get(Calendar.DAY_OF_MONTH);
		// A negative day difference means the last month is incomplete: from the 31st of one month
		// to the 30th of the next gives 1 - 1 = 0 months.
		int margeCount = year * 12 + month;
		if (day < 0) {
			margeCount--;
		}
		return margeCount;
	}

	/*
	 * 两个日期之间的年数
	 */
	public static int getYearsBetween(Calendar srcCal, Calendar dstCal) {
		if (srcCal.after(dstCal)) {
			Calendar tmp = srcCal;
			srcCal = dstCal;
			dstCal = tmp;
		}
		int year = dstCal.get(Calendar.YEAR) - srcCal.get(Calendar.YEAR);
		// 未满整年的不计
		int month = dstCal.get(Calendar.MONTH) - srcCal.get(Calendar.MONTH);
		int day = dstCal.get(Calendar.DAY_OF_MONTH) - srcCal.get(Calendar.DAY_OF_MONTH);
		// Example: from the 10th of a month to the 9th of the same month a year later gives 1 - 1
		// = 0 years.
		if (month < 0 || (month == 0 && day < 0)) {
			year--;
		}

		return year;
	}

	/**
	 * Input must match yyyy-MM-dd HH:mm:ss, and only the date part is returned. Empty or
	 * unparsable input gives an empty string.
	 */
	public static String getTimeStr(String time) {
		String dStr = "";
		if(!TextUtils.isEmpty(time)){
			try {
				dStr = yyyy_MM_dd.format(DATE_TIME_FORMAT.parse(time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return dStr;
	}	
	
	
}
