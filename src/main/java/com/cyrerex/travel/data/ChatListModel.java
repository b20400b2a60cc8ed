package com.cyrerex.travel.data;

/**
 * One conversation of the chat list: the peer's jid, the peer's avatar (also a jid), the own jid
 * (myAvatar) and the time of the last activity as epoch milliseconds in decimal text.
 */
public class ChatListModel {

	private int id;

	private String jid;

	private String avatar;

	private String myAvatar;

	private String chatTime;

	public ChatListModel(String jid, String avatar, String myAvatar, String chatTime) {
		this.jid = jid;
		this.avatar = avatar;
		this.myAvatar = myAvatar;
		this.chatTime = chatTime;
	}

	/**
	 * Row _id in ChatListDBHelper; 0 until the row has been read back from the database.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getJid() {
		return jid;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getMyAvatar() {
		return myAvatar;
	}

	public String getChatTime() {
		return chatTime;
	}
}
