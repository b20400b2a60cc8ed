/*
 * Mutable static settings for the server address, chosen encoding and call type, plus the int
 * codes for SMS sending and dialing modes.
 */
package com.solmeno.core;

public class Config {
	public static String serverIp; // 服务器ip
	public static String[] ENCODINGS = {"GBL", "BIG5", "UTF-8", "ASCII", "SHIFTJIS"};
	
	public static int encoding; // 编码方式
	
	public static int callType;
	
	public static int SMS_SEND_BY_PHONE = 0; // 0：本地发送
	public static int SMS_SEND_BY_SERVER = 1; // 1：服务器发送

	public static int CALL_TYPE_0 = 0; // 不拨号
	public static int CALL_TYPE_1 = 1; // 座机拨号
	public static int CALL_TYPE_2 = 2; // 手机拨号
}
