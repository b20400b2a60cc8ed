package com.cyrerex.travel.util;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class CheckUtil {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final int[] ID_WEIGHT = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7,
			9, 10, 5, 8, 4, 2 };

	private static final char[] ID_CHECK = { '1', '0', 'X', '9', '8', '7', '6',
			'5', '4', '3', '2' };

	/**
	 * 手机号: 1 开头的 11 位数字
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && MOBILE.matcher(mobile.trim()).matches();
	}

	/**
	 * 18 位身份证号: 前 17 位数字, 出生日期有效, 最后一位校验码正确
	 */
	public static boolean checkIDNo(String idNo) {
		if (idNo == null || idNo.length() != 18) {
			return false;
		}
		String id = idNo.toUpperCase();
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			char c = id.charAt(i);
			if (c < '0' || c > '9') {
				return false;
			}
			sum += (c - '0') * ID_WEIGHT[i];
		}
		int month = Integer.parseInt(id.substring(10, 12));
		int day = Integer.parseInt(id.substring(12, 14));
		if (month < 1 || month > 12 || day < 1 || day > 31) {
			return false;
		}
		return id.charAt(17) == ID_CHECK[sum % 11];
	}

	/**
	 * 密码强度: 含数字、字母、其他字符中的一类为 "0"(低), 两类 "1"(中), 三类 "2"(高)
	 */
	public static String checkSecurity(String password) {
		if (password == null) {
			return "0";
		}
		boolean digit = false;
		boolean letter = false;
		boolean other = false;
		for (int i = 0; i < password.length(); i++) {
			char c = password.charAt(i);
			if (c >= '0' && c <= '9') {
				digit = true;
			} else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
				letter = true;
			} else {
				other = true;
			}
		}
		int kinds = (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
		return String.valueOf(Math.max(0, kinds - 1));
	}
}
