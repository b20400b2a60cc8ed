package com.cyrerex.travel.model;

import java.io.Serializable;

/**
 * 我的提醒model
 */
public class MessageModel  implements Serializable{
	/**
	 * Keep this value when changing fields so instances serialized earlier still deserialize.
	 */
	private static final long serialVersionUID = 1L;
	public String id ;//提醒id
	public String message_status ;//提醒状态
	public String isdel ;
	public String user_id ;//用户id
	public String recept_user_id ;//提醒接受者id
	public String recept_username ;//提醒接受者名字
	public String username ;//提醒发送者名字
	public String addtime ;//提醒创建时间
	public String content ;//提醒内容
}
