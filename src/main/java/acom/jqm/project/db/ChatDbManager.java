/*
 * Stores and reads chat messages in the chat_msg SQLite table, one row per message matched by JID.
 * Each public method builds a fresh DBManager, opens it and keeps the handles in the dbm and db
 * fields. It then runs one parameterized statement and closes the database before returning, so no
 * call depends on another having run first.
 */
package acom.jqm.project.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class ChatDbManager {
	private Context context = null;
	private DBManager dbm;
	private SQLiteDatabase db;
	/**
	 * Status strings; updateInfo writes the numeric 1 directly instead of using READED.
	 */
	public static final String UNREADED = "0";
	public static final String READED = "1";
	public ChatDbManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns every row for mJid as ChatInfo objects in cursor order, an empty list when none
	 * match, or null if the cursor is null. String.valueOf turns a null mJid into the text "null",
	 * which is then matched literally.
	 */
	public List<ChatInfo> selectAllInfo(String mJid) {
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		List<ChatInfo> infoList = new ArrayList<ChatInfo>();
		String sql="select * from chat_msg where JID = ?";
		Log.v("Tag", "查询:"+sql);
		Cursor cursor = db.rawQuery(sql,new String[] { String.valueOf(mJid) });
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ChatInfo chatInfo = new ChatInfo();
				String data = cursor.getString(cursor.getColumnIndex("DATE"));
				String direction = cursor.getString(cursor.getColumnIndex("DIRECTION"));
				String jid = cursor.getString(cursor.getColumnIndex("JID"));
				String message = cursor.getString(cursor.getColumnIndex("MESSAGE"));
				String message_type = cursor.getString(cursor.getColumnIndex("MESSAGE_TYPE"));
				String delivery_status = cursor.getString(cursor.getColumnIndex("DELIVERY_STATUS"));
				chatInfo.setData(data);
				chatInfo.setDirection(direction);
				chatInfo.setJid(jid);
				chatInfo.setMessage(message);
				chatInfo.setMessage_type(message_type);
				chatInfo.setDelivery_status(delivery_status);
				infoList.add(chatInfo);
			}
		}
		// Both non-null branches close the cursor and database the same way, whether zero or many
		// rows were read.
		if (cursor == null) {
			infoList = null;
		} else if (cursor.getCount() == 0) {
			cursor.close();
			db.close();
		} else {
			cursor.close();
			db.close();
		}
		return infoList;
	}

	/**
	 * Always returns true; a failing statement surfaces as an exception from execSQL, not as
	 * false. Null fields in info are written as the text "null" because of String.valueOf.
	 */
	public boolean insertSingleInfo(ChatInfo info) {
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String data = info.getData();
		String direction = info.getDirection();
		String jid = info.getJid();
		String message = info.getMessage();
		String message_type = info.getMessage_type();
		String delivery_status = info.getDelivery_status();
		String sql="insert into chat_msg (DATE,DIRECTION,JID,MESSAGE,MESSAGE_TYPE,DELIVERY_STATUS) values (?,?,?,?,?,?)";
		db.execSQL(sql, new Object[] { String.valueOf(data), String.valueOf(direction), String.valueOf(jid),
				String.valueOf(message), String.valueOf(message_type), String.valueOf(delivery_status) });
		Log.v("Tag", "插入："+sql);
		db.close();
		return true;
	}

	/**
	 * Sets DELIVERY_STATUS to 1 on every row with this JID and returns true even when no row
	 * matched.
	 */
	public boolean updateInfo(String mJid) {
		dbm = new DBManager(context);
		dbm.openDatabase();
		db = dbm.getDatabase();
		String sql="update chat_msg set DELIVERY_STATUS = 1 where JID = ?";
		db.execSQL(sql, new Object[] { String.valueOf(mJid) });
		db.close();
		return true;
	}

}
