package com.cyrerex.travel.data;

/**
 * One line of a group chat log (table CHAT_LOG, see ChatLogDAO): who wrote it, the text, the room,
 * the date text and the flag ChatLogDAO stores as chat_flag.
 */
public class Chat {

	private String userPet;

	private String content;

	private String roomName;

	private String date;

	private boolean flag;

	public Chat(String userPet, String content, String roomName, String date, boolean flag) {
		this.userPet = userPet;
		this.content = content;
		this.roomName = roomName;
		this.date = date;
		this.flag = flag;
	}

	public String getUserPet() {
		return userPet;
	}

	public String getContent() {
		return content;
	}

	public String getRoomName() {
		return roomName;
	}

	public String getDate() {
		return date;
	}

	public boolean isFlag() {
		return flag;
	}
}
