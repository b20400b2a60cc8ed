package com.cyrerex.travel.sip;

/**
 * SIP 注册(IMLoginActivity 建立一个实例; 注册本身由 LiveApplication.regSipUser 完成)。
 */
public class SipRegistration {

	public SipRegistration() {
	}
}
