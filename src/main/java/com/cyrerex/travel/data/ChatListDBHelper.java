package com.cyrerex.travel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * @Description:conversation list (one row per peer and own account)
 **/
public class ChatListDBHelper {

	private ChatListOpenHelper helper;

	private SQLiteDatabase db = null;

	/**
	 * chat_time is epoch milliseconds as text, so it is compared as a number.
	 */
	private final String DEFAULT_SORT_ORDER = "CAST(" + ChatListConstants.TIME + " AS INTEGER) DESC";

	public ChatListDBHelper(Context context) {
		helper = new ChatListOpenHelper(context);
	}

	private class ChatListOpenHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "chatlist.db";
		private static final int DATABASE_VERSION = 1;
		public static final String TABLE_NAME = "ChatListTable";
		private String TAG = ">>>ChatListDBHelper<<<";

		public ChatListOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "create a new chat list table");
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ ChatListConstants.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ ChatListConstants.JID + " TEXT,"
					+ ChatListConstants.AVATAR + " TEXT,"
					+ ChatListConstants.MY_AVATAR + " TEXT,"
					+ ChatListConstants.TIME + " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	public class ChatListConstants {

		public static final String ID = "_id";
		public static final String JID = "jid";
		public static final String AVATAR = "avatar";
		public static final String MY_AVATAR = "myAvatar";
		public static final String TIME = "chat_time";
	}

	/**
	 * Adds "column = ?" to where and value to args, or "column IS NULL" when value is null
	 * (callers may open a chat without myAvatar).
	 */
	private void appendEquals(StringBuilder where, List<String> args, String column, String value) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		if (value == null) {
			where.append(column).append(" IS NULL");
		} else {
			where.append(column).append(" = ?");
			args.add(value);
		}
	}

	/**
	 * Returns the _id of the row with exactly these three values, or -1 when there is none.
	 */
	public int ifHasSameData(String jid, String avatar, String myAvatar) {
		db = helper.getReadableDatabase();
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		appendEquals(where, args, ChatListConstants.JID, jid);
		appendEquals(where, args, ChatListConstants.AVATAR, avatar);
		appendEquals(where, args, ChatListConstants.MY_AVATAR, myAvatar);
		Cursor c = db.query(ChatListOpenHelper.TABLE_NAME, new String[] { ChatListConstants.ID },
				where.toString(), args.toArray(new String[args.size()]), null, null, null);
		int id = -1;
		if (c.moveToFirst()) {
			id = c.getInt(0);
		}
		c.close();
		return id;
	}

	/**
	 * id is matched as text against _id; time is epoch milliseconds as text.
	 */
	public void updateChatTime(String id, String time) {
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(ChatListConstants.TIME, time);
		db.update(ChatListOpenHelper.TABLE_NAME, cv, ChatListConstants.ID + " = ?", new String[] { id });
	}

	/**
	 * Returns the new row's _id, which is also set on the model.
	 */
	public long insert(ChatListModel model) {
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(ChatListConstants.JID, model.getJid());
		cv.put(ChatListConstants.AVATAR, model.getAvatar());
		cv.put(ChatListConstants.MY_AVATAR, model.getMyAvatar());
		cv.put(ChatListConstants.TIME, model.getChatTime());
		long rowId = db.insert(ChatListOpenHelper.TABLE_NAME, null, cv);
		model.setId((int) rowId);
		return rowId;
	}

	/**
	 * Conversations of the account myAvatar, most recent first.
	 */
	public ArrayList<ChatListModel> query(String myAvatar) {
		return queryWhere(myAvatar, null);
	}

	/**
	 * Like query, limited to peers whose jid or avatar contains str.
	 */
	public ArrayList<ChatListModel> queryByStr(String myAvatar, String str) {
		return queryWhere(myAvatar, str);
	}

	private ArrayList<ChatListModel> queryWhere(String myAvatar, String str) {
		db = helper.getReadableDatabase();
		StringBuilder where = new StringBuilder();
		List<String> args = new ArrayList<String>();
		appendEquals(where, args, ChatListConstants.MY_AVATAR, myAvatar);
		if (str != null) {
			where.append(" AND (" + ChatListConstants.JID + " LIKE ? OR " + ChatListConstants.AVATAR + " LIKE ?)");
			args.add("%" + str + "%");
			args.add("%" + str + "%");
		}
		Cursor c = db.query(ChatListOpenHelper.TABLE_NAME, null, where.toString(),
				args.toArray(new String[args.size()]), null, null, DEFAULT_SORT_ORDER);
		ArrayList<ChatListModel> list = new ArrayList<ChatListModel>();
		while (c.moveToNext()) {
			ChatListModel model = new ChatListModel(
					c.getString(c.getColumnIndex(ChatListConstants.JID)),
					c.getString(c.getColumnIndex(ChatListConstants.AVATAR)),
					c.getString(c.getColumnIndex(ChatListConstants.MY_AVATAR)),
					c.getString(c.getColumnIndex(ChatListConstants.TIME)));
			model.setId(c.getInt(c.getColumnIndex(ChatListConstants.ID)));
			list.add(model);
		}
		c.close();
		return list;
	}

	public void deleteById(int id) {
		db = helper.getWritableDatabase();
		db.delete(ChatListOpenHelper.TABLE_NAME, ChatListConstants.ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Closes the database connection; a later call on this helper opens it again.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}
}
