package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * v码model
 */
public class VModel implements Serializable {
	/**
	 * Fixed ID. Each platform field has a matching time field, except sc and cookie.
	 */
	private static final long serialVersionUID = 1L;
	public String v_certification ;
	public String wx ;//微信
	public String rrw ;//人人网
	public String qqwb ;//qq微博
	public String wb ;//新浪微博
	public String qzone ;//qq空间
	public String sc ;
	public String qt ;//其他
	public String cookie ;
	public String wxtime ;//微信认证时间
	public String rrwtime ;//人人网认证时间
	public String qqwbtime ;//qq微博认证时间
	public String wbtime ;//新浪微博认证时间
	public String qzonetime ;//qq空间认证时间
	public String qttime ;//其他认证时间
}
