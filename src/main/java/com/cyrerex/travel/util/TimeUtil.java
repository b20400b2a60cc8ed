package com.cyrerex.travel.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

	/**
	 * 服务器时间戳(秒)转 yyyy-MM-dd HH:mm, 为空或不是数字时返回 ""
	 */
	public static String parseTime(String seconds) {
		if (seconds == null || seconds.trim().length() == 0) {
			return "";
		}
		long time;
		try {
			time = Long.parseLong(seconds.trim());
		} catch (NumberFormatException e) {
			return "";
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		return sdf.format(new Date(time * 1000L));
	}

	/**
	 * 通话时长(毫秒)转 HH:mm:ss
	 */
	public static String getHHmmss(long millis) {
		long total = millis / 1000;
		long h = total / 3600;
		long m = total % 3600 / 60;
		long s = total % 60;
		return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
	}

	/**
	 * 聊天时间: 今天显示 HH:mm, 昨天显示 "昨天 HH:mm", 今年显示 MM-dd HH:mm, 更早显示 yyyy-MM-dd HH:mm
	 */
	public static String getChatTime(long millis) {
		Calendar now = Calendar.getInstance();
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(millis);
		Date date = new Date(millis);
		if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
					.format(date);
		}
		int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		if (days == 0) {
			return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		if (days == 1) {
			return "昨天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(date);
	}
}
