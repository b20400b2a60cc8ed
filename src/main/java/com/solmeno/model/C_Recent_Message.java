/*
 * Holds an unread count together with the latest C_Message.
 */
package com.solmeno.model;

public class C_Recent_Message {
	public long unreadedCount; 
	public C_Message latest_Message;
}
