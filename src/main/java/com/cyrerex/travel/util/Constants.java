package com.cyrerex.travel.util;

public class Constants {

	/** 本地数据库名(CHAT_LOG、CATE_CACHE 表, 见 data.DBHelper) */
	public static final String DATEBASENAME = "travel.db";

	/** 未登录时使用的用户id: 没有测试账号, 为空 */
	public static final String test_UID = "";
}
