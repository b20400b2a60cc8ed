// Stand-in for the Alipay demo's result checker: verifies Alipay's RSA signature of a payment result
// against PartnerConfig.RSA_ALIPAY_PUBLIC.
package com.cyrerex.travel.alipay;

public class ResultChecker {

	public static final int RESULT_INVALID_PARAM = 0;
	public static final int RESULT_CHECK_SIGN_FAILED = 1;
	public static final int RESULT_CHECK_SIGN_SUCCEED = 2;

	private String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}

	/** RESULT_INVALID_PARAM when the result carries no RSA signature. */
	public int checkSign() {
		int start = mContent.indexOf("result={");
		int end = mContent.lastIndexOf("}");
		if (start < 0 || end < start + 8) {
			return RESULT_INVALID_PARAM;
		}
		String result = mContent.substring(start + 8, end);
		int signTypeAt = result.indexOf("&sign_type=");
		String signType = value(result, "sign_type");
		String sign = value(result, "sign");
		if (signTypeAt < 0 || sign == null || !"RSA".equalsIgnoreCase(signType)) {
			return RESULT_INVALID_PARAM;
		}
		if (Rsa.doCheck(result.substring(0, signTypeAt), sign, PartnerConfig.RSA_ALIPAY_PUBLIC)) {
			return RESULT_CHECK_SIGN_SUCCEED;
		}
		return RESULT_CHECK_SIGN_FAILED;
	}

	private static String value(String result, String key) {
		for (String pair : result.split("&")) {
			if (pair.startsWith(key + "=")) {
				return pair.substring(key.length() + 1).replace("\"", "");
			}
		}
		return null;
	}
}
