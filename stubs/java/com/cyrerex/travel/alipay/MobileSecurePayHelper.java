// Stand-in for the Alipay demo's check for the secure-payment service: the stand-in service
// (MobileSecurePayer) is always there.
package com.cyrerex.travel.alipay;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	public boolean detectMobile_sp() {
		return true;
	}
}
