/*
 * Static SIP account settings for the client side and for the callee.
 */
package com.cyrerex.travel.im;

public class TestParam {
	
	
	//Client
	public static String mySipUser="sip:demo_caller@sip.linphone.org";
	public static String mySipPwd="YOUR_SIP_PASSWORD";
	
	//Callee
	public static String callSipUser="sip:demo_callee@sip.linphone.org";
}
