package com.cyrerex.travel.db;

import android.net.Uri;

/**
 * Contacts and their presence, one row per contact: _id, jid, status_mode (the presence mode as
 * an int) and status_message. Every change notifies CONTENT_URI, which the chat screens observe.
 */
public class RosterProvider extends ChatProvider {

	public static final String AUTHORITY = "com.cyrerex.travel.provider.Roster";
	public static final String TABLE_NAME = "roster";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	public RosterProvider() {
		super(AUTHORITY, TABLE_NAME, "jid ASC", "roster.db",
				"jid TEXT UNIQUE ON CONFLICT REPLACE, status_mode INTEGER, status_message TEXT");
	}
}
