/*
 * Shared constants: type codes for messages, mailboxes, contacts and dialogs, keys for stored
 * settings, broadcast action strings, and a few server values.
 */
package com.solmeno.core;

public interface Constants {

	public static final int MESSAGE_WHAT_SEND_FILE = 1;
	
	/**
	 * A field without modifiers in an interface is still public static final.
	 */
	String EMPTY_STRING = "";
	public static final String HOST_IP = "203.0.113.17";
	
	/**
	 * These display codes run from 0 to 2, and the same numbers recur in other groups such as the
	 * box and dialog codes. A code only has meaning within its own group.
	 */
	public static final int SHOW_MSG_TYPE = 0;
	public static final int SHOW_MAIL_TYPE = 1;
	public static final int SHOW_NOTICE_TYPE = 2;
	
	public static final int INBOX_TYPE = 0;
	public static final int OUTBOX_TYPE = 1;
	public static final int DRAFTBOX_TYPE = 2;
	public static final int ORG_NAV_LEVEL_ONE = 1;
	public static final int ORG_NAV_LEVEL_SUB = 2;
	
	public static final int SHOW_CONTACT_ALL_TYPE = 0;
	public static final int SHOW_CONTACT_ORG_TYPE = 1;
	
	public static final int SEND_MSG_BY_PERSON = 0;
	public static final int SEND_MSG_BY_GROUP = 1;
	public static final int MESSAGE_HISTORY_SIZE= 50;
	
	public static final int SHOW_CONTACT_COLLEGE_TYPE = 1;
	public static final int SHOW_CONTACT_CLIENT_TYPE = 2;
	/**
	 * Contact category codes run from 0 to 2, with private as 0.
	 */
	public static final int SHOW_CONTACT_PRIVATE_TYPE = 0;
	
	public static final String COMPANY_ROOM_NAME = "1000000";
	
	/**
	 * DEBUG is a compile-time true, so code guarded by it is compiled in.
	 */
	public static final boolean DEBUG = true;
	
	/**
	 * Default input mode codes: 0 for messages and 1 for voice.
	 */
	public static final int K_MSG_MSG_MODE = 0; // 默认消息模式
	public static final int K_MSG_SAY_MODE = 1; // 默认语音模式
	
	// shareprefer
	public static final String SHARE_PREFER = "SHARE_PREFER";
	public static final String CARE_COLLEAGUE_IDS = "colleagueCareIds";
	/**
	 * Any code that joins the stored colleague IDs and any code that splits them must both use
	 * this same ';'.
	 */
	public static final String CARE_COLLEAGUE_IDS_SPLIT = ";";
	
	/*************************************** 用户设置 ******************************************/
	public static final String SEND_SMS_BY_PHONE_SERVER = "SEND_SMS_BY_PHONE_SERVER";
	
	/**
	 * Setting keys are grouped by the prefixes C_B_, C_C_ and C_S_. The stored key is the string
	 * value, not the constant's name.
	 */
	public static final String C_B_BOOT_START = "C_B_BOOT_START"; // 开机启动
	public static final String C_B_MULTIPLELOGIN = "C_B_MULTIPLELOGIN"; // 允许手机,平板登陆
	public static final String C_B_AUTOLOGIN = "C_B_AUTOLOGIN"; // 自动登陆
	public static final String C_B_SAVEPWD = "C_B_SAVEPWD"; // 保存密码
	
	public static final String C_C_SEND_SMS_TYPE = "C_C_SEND_SMS_TYPE"; // 短信功能	
	public static final String C_C_ENCODING = "C_C_ENCODING"; // 编码方式	
	/**
	 * This value differs from the constant's name, and changing it would stop matching entries
	 * written under the current string.
	 */
	public static final String C_C_ONLINE_IN_BACKSTAGE = "C_C_C_ONLINE_IN_BACKSTAGE";
	public static final String C_C_LANGUAGE = "C_C_LANGUAGE";
	public static final String C_C_ONLINE_ALLOW_PC_AND_MOBILE = "C_C_ONLINE_ALLOW_PC_AND_MOBILE";
	
	public static final String C_S_USERNAME = "C_S_USERNAME";
	public static final String C_S_ZONE_PREFIX = "C_S_ZONE_PREFIX";
	public static final String C_S_LAST_LOGIN_USERNAME = "C_S_LAST_LOGIN_USERNAME";
	public static final String C_S_LAST_LOGIN_COMPANYIMAGE = "C_S_LAST_LOGIN_COMPANYIMAGE";
	public static final String C_S_LAST_LOGIN_COMPANYNAME = "C_S_LAST_LOGIN_COMPANYNAME";
	public static final String C_S_PASSWORD = "C_S_PASSWORD";
	public static final String C_S_HOST = "C_S_HOST";
	public static final String C_S_USERID = "C_S_USERID";
	public static final String C_S_USER_COOKIE = "C_S_USER_COOKIE";
	
	public static final String FIRST_LOGIN = "FIRST_LOGIN";
	
	/**************************************** 用户设置 end ************************************/
	
	/**************************************** action ****************************************/
	
	public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	/**
	 * Custom broadcast actions; a sender and a receiver only meet if both use the same text.
	 */
	public static final String MSG_INSERT_ACTION = "com.solmeno.msg_receive_insert";
	public static final String NOTICE_INSERT_ACTION = "com.solmeno.notice_receive_insert";
	public static final String ONLINE_OFFLINE_ACTION = "com.solmeno.online_offline_notice";
	
	public static final int TAG_NEW_MESSAGE = 1;
	public static final int TAG_NEW_CHAT = 2; 
	public static final int TAG_NEW_NOTICE = 3;
	
	/********************************************* action ************************************/
	
	// 服务器域名
	public static final String SIP_LINPHONE_HOST = "sip.linphone.org";
	
	// 弹出框
	public static final int MSG_TYPE_DIALOG = 0; // 消息提示框
	/**
	 * Dialog kind codes run from 0 to 3 and are separate from the message type codes above.
	 */
	public static final int CONFIRM_TYPE_DIALOG = 1; // 确定取消选择框
	public static final int ALERT_TYPE_DIALOG = 2; // 列表对话框
	public static final int ALERT_CALL_TYPE_DIALOG = 3; // 呼叫确认框

	public static final String MAIL_BOX_TYPE = "MAIL_BOX_TYPE";
	public static final String SEND_MSG_TYPE = "SEND_MSG_TYPE";
}
