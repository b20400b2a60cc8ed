package com.solmeno.model;

import com.solmeno.local.LocalContact;

public class TalkCell {
	public static enum Type {
		CALL_RECORD,LOCAL_CONTACT
	}
	public Type type;
	/**
	 * not null if type == Type.CALL_RECORD
	 */
	public CallRecord callRecord;
	/**
	 * not null if type == Type.LOCAL_CONTACT
	 */
	public LocalContact localContact;
}
