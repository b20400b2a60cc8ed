package com.cyrerex.travel.model;

/**
 * An IM contact with its presence (online flag and status note) and the fields of its chat-history
 * row (msgUser, msgType, msgDate, msgTxt, msgAvatar).
 */
public class ImUser {
	private String jid, name, note, sipExt, telephoneExt;
	private boolean online_status;
	private String msgDate, msgAvatar, msgTxt, msgUser, msgType;

	public void setJid(String jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOnline_status(boolean online_status) {
		this.online_status = online_status;
	}

	public String getSipExt() {
		return sipExt;
	}

	public void setSipExt(String sipExt) {
		this.sipExt = sipExt;
	}

	public void setTelephoneExt(String telephoneExt) {
		this.telephoneExt = telephoneExt;
	}

	public String getMsgDate() {
		return msgDate;
	}

	public void setMsgDate(String msgDate) {
		this.msgDate = msgDate;
	}

	public String getMsgAvatar() {
		return msgAvatar;
	}

	public void setMsgAvatar(String msgAvatar) {
		this.msgAvatar = msgAvatar;
	}

	public String getMsgTxt() {
		return msgTxt;
	}

	public void setMsgTxt(String msgTxt) {
		this.msgTxt = msgTxt;
	}

	public String getMsgUser() {
		return msgUser;
	}

	public void setMsgUser(String msgUser) {
		this.msgUser = msgUser;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}
}
