// Stand-in for the Alipay demo's merchant settings: empty until ChargeActivity fills them from the
// server (ac=getAlipay). No keys are built in.
package com.cyrerex.travel.alipay;

public class PartnerConfig {

	public static String PARTNER = "";
	public static String SELLER = "";
	public static String RSA_PRIVATE = "";
	public static String RSA_ALIPAY_PUBLIC = "";
}
