package com.cyrerex.travel.util;

/**
 * 字符串处理
 */
public class StringUtils {

	/**
	 * null 或 ""
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、"" 或只有空白字符
	 */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotBlank(String str) {
		return !isBlank(str);
	}

	/**
	 * 截取前 length 个字符, 超出部分以 "..." 代替
	 */
	public static String subString(String str, int length) {
		if (str == null) {
			return "";
		}
		if (str.length() <= length) {
			return str;
		}
		return str.substring(0, length) + "...";
	}

	/**
	 * 小数保留到小数点后两位(截取, 不补零), 没有小数点时原样返回
	 */
	public static String subDot2String(String str) {
		if (str == null) {
			return "";
		}
		int dot = str.indexOf(".");
		if (dot < 0 || str.length() <= dot + 3) {
			return str;
		}
		return str.substring(0, dot + 3);
	}

	/**
	 * 全角字符转半角字符
	 */
	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] > '\uFF00' && c[i] < '\uFF5F') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}
}
