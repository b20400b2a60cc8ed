package com.cyrerex.travel.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Chat messages, one row per message: _id, date (epoch ms), from_me (1 sent, 0 received), jid (the
 * peer), message, message_type ("text" or "img"), read (1 for sent, 2 for received) and pid (the
 * XMPP packet id). Every change notifies CONTENT_URI, so cursors from query() refresh themselves.
 */
public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "com.cyrerex.travel.provider.Chats";
	public static final String TABLE_NAME = "chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	private static final int MESSAGES = 1;
	private static final int MESSAGE_ID = 2;

	/** Oldest first, so the newest message is the last row of the list. */
	private static final String DEFAULT_SORT_ORDER = "_id ASC";

	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME, MESSAGES);
		URI_MATCHER.addURI(AUTHORITY, TABLE_NAME + "/#", MESSAGE_ID);
	}

	private ChatDatabaseHelper mOpenHelper;

	@Override
	public boolean onCreate() {
		mOpenHelper = new ChatDatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			return "vnd.android.cursor.dir/vnd.cyrerex.chat";
		case MESSAGE_ID:
			return "vnd.android.cursor.item/vnd.cyrerex.chat";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(TABLE_NAME);
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			break;
		case MESSAGE_ID:
			qb.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy = TextUtils.isEmpty(sortOrder) ? DEFAULT_SORT_ORDER : sortOrder;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), CONTENT_URI);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (URI_MATCHER.match(uri) != MESSAGES) {
			throw new IllegalArgumentException("Cannot insert into URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(TABLE_NAME, null, values);
		if (rowId < 0) {
			return null;
		}
		Uri noteUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
		getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		return noteUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(TABLE_NAME, values, whereFor(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(TABLE_NAME, whereFor(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(CONTENT_URI, null);
		}
		return count;
	}

	/** The selection, narrowed to the row for an item URI. */
	private String whereFor(Uri uri, String selection) {
		switch (URI_MATCHER.match(uri)) {
		case MESSAGES:
			return selection;
		case MESSAGE_ID:
			String where = "_id=" + uri.getLastPathSegment();
			return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static class ChatDatabaseHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "chat.db";
		private static final int DATABASE_VERSION = 1;

		public ChatDatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "date INTEGER,"
					+ "from_me INTEGER,"
					+ "jid TEXT,"
					+ "message TEXT,"
					+ "message_type TEXT,"
					+ "read INTEGER,"
					+ "pid TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
