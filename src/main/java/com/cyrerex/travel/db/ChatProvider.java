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
 * RosterProvider keeps its table the same way.
 */
public class ChatProvider extends ContentProvider {

	public static final String AUTHORITY = "com.cyrerex.travel.provider.Chats";
	public static final String TABLE_NAME = "chats";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);

	private static final int ROWS = 1;
	private static final int ROW_ID = 2;

	private final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private final String table;
	private final Uri contentUri;
	private final String defaultSortOrder;
	private final String databaseName;
	private final String columns;
	private SQLiteOpenHelper mOpenHelper;

	public ChatProvider() {
		// oldest first, so the newest message is the last row of the list
		this(AUTHORITY, TABLE_NAME, "_id ASC", "chat.db", "date INTEGER, from_me INTEGER, jid TEXT, message TEXT,"
				+ " message_type TEXT, read INTEGER, pid TEXT");
	}

	protected ChatProvider(String authority, String table, String defaultSortOrder, String databaseName,
			String columns) {
		this.table = table;
		this.contentUri = Uri.parse("content://" + authority + "/" + table);
		this.defaultSortOrder = defaultSortOrder;
		this.databaseName = databaseName;
		this.columns = columns;
		uriMatcher.addURI(authority, table, ROWS);
		uriMatcher.addURI(authority, table + "/#", ROW_ID);
	}

	@Override
	public boolean onCreate() {
		mOpenHelper = new DatabaseHelper(getContext());
		return true;
	}

	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case ROWS:
			return "vnd.android.cursor.dir/vnd.cyrerex." + table;
		case ROW_ID:
			return "vnd.android.cursor.item/vnd.cyrerex." + table;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table);
		switch (uriMatcher.match(uri)) {
		case ROWS:
			break;
		case ROW_ID:
			qb.appendWhere("_id=" + uri.getLastPathSegment());
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		String orderBy = TextUtils.isEmpty(sortOrder) ? defaultSortOrder : sortOrder;
		SQLiteDatabase db = mOpenHelper.getReadableDatabase();
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);
		c.setNotificationUri(getContext().getContentResolver(), contentUri);
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if (uriMatcher.match(uri) != ROWS) {
			throw new IllegalArgumentException("Cannot insert into URI " + uri);
		}
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		long rowId = db.insert(table, null, values);
		if (rowId < 0) {
			return null;
		}
		getContext().getContentResolver().notifyChange(contentUri, null);
		return ContentUris.withAppendedId(contentUri, rowId);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.update(table, values, whereFor(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(contentUri, null);
		}
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = mOpenHelper.getWritableDatabase();
		int count = db.delete(table, whereFor(uri, selection), selectionArgs);
		if (count > 0) {
			getContext().getContentResolver().notifyChange(contentUri, null);
		}
		return count;
	}

	/** The selection, narrowed to the row for an item URI. */
	private String whereFor(Uri uri, String selection) {
		switch (uriMatcher.match(uri)) {
		case ROWS:
			return selection;
		case ROW_ID:
			String where = "_id=" + uri.getLastPathSegment();
			return TextUtils.isEmpty(selection) ? where : where + " AND (" + selection + ")";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, databaseName, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + columns + ");");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
			onCreate(db);
		}
	}
}
