package com.cyrerex.travel.util;

/**
 * JSONP 处理
 */
public class JsonpUtil {

	/**
	 * 去掉 JSONP 的回调包装 cb({...}) 返回其中的 JSON, 不是 JSONP 时原样返回
	 */
	public static String jsonPtoJson(String jsonp) {
		if (jsonp == null) {
			return null;
		}
		String s = jsonp.trim();
		if (s.startsWith("{") || s.startsWith("[")) {
			return s;
		}
		int start = s.indexOf("(");
		int end = s.lastIndexOf(")");
		if (start > 0 && end > start) {
			String callback = s.substring(0, start).trim();
			if (callback.matches("[A-Za-z_$][A-Za-z0-9_$.]*")) {
				return s.substring(start + 1, end).trim();
			}
		}
		return jsonp;
	}
}
