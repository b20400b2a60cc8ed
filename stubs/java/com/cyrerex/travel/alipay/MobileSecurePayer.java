// Stand-in for the Alipay secure-payment service: it answers every order UNPAID (resultStatus 6001, the
// user cancelled, empty result). Only test code may set testPaid, which makes it answer paid
// (resultStatus 9000, the order echoed back with success="true", unsigned since no Alipay key exists).
package com.cyrerex.travel.alipay;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	/** For tests only; main code never sets it. */
	public static boolean testPaid = false;

	/** Posts the payment result string to handler as message `what` (obj = result); true when started. */
	public boolean pay(String strOrderInfo, Handler callback, int what, Activity activity) {
		String result;
		if (testPaid) {
			int signAt = strOrderInfo.indexOf("&sign=");
			String order = signAt < 0 ? strOrderInfo : strOrderInfo.substring(0, signAt);
			result = "resultStatus={9000};memo={};result={" + order + "&success=\"true\"}";
		} else {
			result = "resultStatus={6001};memo={操作已经取消。};result={}";
		}
		callback.sendMessage(callback.obtainMessage(what, result));
		return true;
	}
}
