package com.cyrerex.travel.model;

/**
 * Plain holder for an SMS send result; every field is a String.
 */
public class SmsModel {
	
	public String code;
	/*
    0、提交成功
    -1、参数错误
    -2、软件签名无效
    -3、短信签名无效
    -4、手机号无效
    -5、短信内容无效
    -6、发送时间无效
    -7、sig无效
    -8、提交过于频繁
    -9、其他错误
	 */
	public String msg;
	public String smsid;
}
