/*
 * Tracks the unread message ids from one colleague and lazily loads, then caches, the newest of
 * those messages from the database.
 */
package com.solmeno.model;

import com.solmeno.dao.DBAdapter;

import java.util.LinkedList;

public class UnreadKMsg {
	public final LinkedList<Long> messages = new LinkedList<Long>();
	public final long colleagueId;
	private C_Message lastMessage;

	public UnreadKMsg(long colleagueId, long firstKMsgId) {
		this.colleagueId = colleagueId;
		messages.add(firstKMsgId);
	}

	/**
	 * Looks up messages.getLast() through DBAdapter on the first call only. Later calls return the
	 * cached message even if more ids were added, until setLastMessage replaces it. Throws
	 * IllegalArgumentException if the list has been emptied.
	 */
	public C_Message getLastMessage() {
		if (lastMessage == null) {
			if(messages.size() > 0){
				lastMessage = DBAdapter.instance().findMessageWith(messages.getLast());
			}else{
				throw new IllegalArgumentException();
			}
		}
		return lastMessage;
	}

	public void setLastMessage(C_Message msg) {
		this.lastMessage = msg;
	}
}
