package com.solmeno.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.solmeno.core.ALog;
import com.solmeno.model.C_Message;
import com.solmeno.model.C_Recent_Message;
import com.solmeno.model.CallRecord;
import com.cyrerex.travel.LiveApplication;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class DBAdapter extends SQLiteOpenHelper {

	/**
	 * Raising this number runs onUpgrade, which drops and recreates both tables, so every stored
	 * message and call record is lost.
	 */
	private final static int DATABASE_VERSION = 3;

	public final Context context;
	private final SQLiteDatabase db;

	/**
	 * This must run before instance(), which returns LiveApplication.dbAdapter and so gives null
	 * until then.
	 */
	public static void setup(Context ctx) {
		LiveApplication.dbAdapter = new DBAdapter(ctx);
	}

	public static DBAdapter instance() {
		return LiveApplication.dbAdapter;
	}

	private DBAdapter(Context ctx) {
		super(ctx, "kim", null, DATABASE_VERSION);
		this.context = ctx;
		// Opening here creates or upgrades the database at construction, so onCreate and onUpgrade
		// run inside setup rather than on the first query.
		this.db = this.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an INTEGER PRIMARY KEY, so it aliases ROWID, and the queries below that read
		// ROWID get the same value. Status 0 means unread and 1 means read.
		String sql = "create table msgs ("
				+ "_id integer primary key autoincrement, "
				+ "content text, "
				+ "fromPerson integer not null,"
				+ "toPerson integer not null,"
				+ "date long not null, "
				+ "status long not null, "
				+ "msgType integer not null"
				+ ");";
		db.execSQL(sql);
		String sql2 = "create table callrecord ("
				+ "_id integer primary key autoincrement, "
				+ "calltype integer,"
				+ "callname text, "
				+ "callnumber text,"
				+ "position text, "
				+ "sex text, "
				+ "callDate long not null"
				+ ");";
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		Log.w("msms", "Upgrading db old v" + oldVersion + " to v" + newVersion);
		// There is no migration. Both tables are dropped before onCreate rebuilds them empty.
		db.execSQL("DROP TABLE IF EXISTS msgs");
		db.execSQL("DROP TABLE IF EXISTS callrecord");
		onCreate(db);
	}

	/**
	 * Builds the recent-chat list for fromUserId: one entry per other party, newest first, at most
	 * 20. Incoming rows are grouped by sender and outgoing rows by recipient, then the two are
	 * merged.
	 */
	public List<C_Recent_Message> getShowMsgs(long fromUserId) {

		String[] selection = { "ROWID", "content", "fromPerson", "toPerson",
				"date", "status", "msgType" };
		Cursor c = db.query("msgs", selection, "toPerson=" + fromUserId, null,
				"fromPerson", null, "date desc");
		List<C_Recent_Message> chats = new ArrayList<C_Recent_Message>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String content = c.getString(1);
				long from = c.getLong(2);
				long to = c.getLong(3);
				long date = c.getLong(4);
				int status = c.getInt(5);
				int msgType = c.getInt(6);
				C_Recent_Message chat = new C_Recent_Message();
				chat.latest_Message = new C_Message(id, content, from, to,
						date, status, msgType);
				chats.add(chat);

			} while (c.moveToNext());
		}
		c.close();
		c = db.query("msgs", selection, "fromPerson = " + fromUserId, null,
				"toPerson", null, "date desc");

		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String content = c.getString(1);
				long from = c.getLong(2);
				long to = c.getLong(3);
				long date = c.getLong(4);
				int status = c.getInt(5);
				int msgType = c.getInt(6);
				boolean existChat = false;
				boolean needReplace = false;
				// An outgoing row to X belongs to the entry whose sender is X. Removing from chats
				// inside this loop works only because the loop breaks right after the removal.
				for (C_Recent_Message each : chats) {
					if (each.latest_Message.from == to) {
						existChat = true;
						if (date > each.latest_Message.date) {
							needReplace = true;
							chats.remove(each);
							break;
						}
						break;
					}
				}
				// A new entry is added when no entry for this party exists yet, or when this
				// outgoing row is newer than the entry just removed.
				if (needReplace || !existChat) {
					C_Recent_Message chat = new C_Recent_Message();
					chat.latest_Message = new C_Message(id, content, from, to,
							date, status, msgType);
					chats.add(chat);
				}
			} while (c.moveToNext());
		}
		c.close();

		// 查送给自己且未读的消息
		String[] unReadSelection = { "ROWID", "fromPerson", "count(*)" };
		// Counts unread (status 0) incoming messages per sender and attaches each count to the
		// entry with that sender.
		c = db.query("msgs", unReadSelection, "toPerson = " + fromUserId
				+ " and status = 0", null, "fromPerson", null, "date desc");
		if (c != null && c.moveToFirst()) {
			do {
				long from = c.getLong(1);
				long unreadCount = c.getLong(2);
				for (C_Recent_Message each : chats) {
					if (from == each.latest_Message.from) {
						each.unreadedCount = unreadCount;
						break;
					}
				}
			} while (c.moveToNext());
		}
		c.close();
		// 对会话列表进行排序
		java.util.Collections.sort(chats,
				new Comparator<C_Recent_Message>() {
					public int compare(C_Recent_Message object1,
							C_Recent_Message object2) {
						return object1.latest_Message.date > object2.latest_Message.date ? -1
								: 1;
					}
				});

		int groupCount = chats.size();
		if (groupCount > 20) {
			// subList is a view of the full list, not a copy.
			chats = chats.subList(0, 20);
		}
		return chats;

	}

	public void insertMsg(C_Message msg) {
		try {
			ContentValues cv = new ContentValues();
			cv.put("content", msg.content);
			cv.put("fromPerson", msg.from);
			cv.put("toPerson", msg.to);
			cv.put("date", msg.date);
			cv.put("status", msg.status);
			cv.put("msgType", msg.type);
			// db.insert returns -1 on failure. Other exceptions are logged and dropped, leaving
			// msg.id unchanged.
			msg.id = db.insert("msgs", null, cv);
		} catch (Exception e) {
			ALog.e(e);
		}
	}
	
	public void insertCallRecord(CallRecord record){
		try {
			ContentValues cv = new ContentValues();
			cv.put("calltype", record.getCalltype());
			cv.put("callname", record.getName());
			cv.put("callnumber", record.getNumber());
			cv.put("position", record.getPosition());
			cv.put("sex", record.getSex());
			cv.put("callDate", record.getCallDate());
			// The same rule applies to record.id.
			record.id = db.insert("callrecord", null, cv);
		} catch (Exception e) {
			ALog.e(e);
		}
	}

	public C_Message findMessageWith(long rowId) {
		String[] arg = new String[] { rowId + "" };
		String[] selection = { "ROWID", "content", "fromPerson", "toPerson",
				"date", "status", "msgType" };
		Cursor c = db.query("msgs", selection, "ROWID = ?", arg, null, null,
				null);
		C_Message message = null;
		if (c != null && c.moveToFirst()) {
			long id = c.getLong(0);
			String content = c.getString(1);
			long from = c.getLong(2);
			long to = c.getLong(3);
			long date = c.getLong(4);
			int status = c.getInt(5);
			int msgType = c.getInt(6);
			message = new C_Message(id, content, from, to, date, status,
					msgType);
		}
		return message;
	}
	
	public List<CallRecord> findCallRecordWith(String callNumber) {
		// This is a substring match with "%" on both sides, and any % or _ inside callNumber also
		// acts as a LIKE wildcard. Example: "138" matches "13812345678" and "02138000".
		String[] arg = new String[] { "%" + callNumber + "%" };
		String[] selection = { "ROWID", "calltype", "callname", "callnumber",
				"position", "sex", "callDate" };
		Cursor c = db.query("callrecord", selection, "callnumber LIKE ?",
				arg, null, null, "callDate desc");
		List<CallRecord> records = new ArrayList<CallRecord>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				Integer calltype = c.getInt(1);
				String callname = c.getString(2);
				String callnumber = c.getString(3);
				String position = c.getString(4);
				String sex = c.getString(5);
				long callDate = c.getLong(6);
				CallRecord call = new CallRecord(id, calltype, callname,
						callnumber, position, sex, callDate);
				records.add(call);
			} while (c.moveToNext());
		}
		// All matching rows are read first, then only the 100 newest by callDate are kept.
		if (records.size() > 100) {
			records = records.subList(0, 100);
		}

		return records;
	}

	// 查询所有的通话记录
	public List<CallRecord> findCallRecordAll() {
		String[] selection = { "ROWID", "calltype", "callname", "callnumber",
				"position", "sex", "callDate" };
		Cursor c = db.query("callrecord", selection, null, null, null, null,
				"callDate desc");
		List<CallRecord> records = new ArrayList<CallRecord>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				Integer calltype = c.getInt(1);
				String callname = c.getString(2);
				String callnumber = c.getString(3);
				String position = c.getString(4);
				String sex = c.getString(5);
				long callDate = c.getLong(6);
				CallRecord call = new CallRecord(id, calltype, callname,
						callnumber, position, sex, callDate);
				records.add(call);
			} while (c.moveToNext());
		}
		if (records.size() > 100) {
			records = records.subList(0, 100);
		}
		return records;
	}

	public List<C_Message> findMessageWith(long selfId, long toUserId) {
		String[] arg = new String[] { selfId + "", toUserId + "",
				selfId + "", toUserId + "", };
		String[] selection = { "ROWID", "content", "fromPerson", "toPerson",
				"date", "status", "msgType" };
		// The four arguments bind both directions, so messages either way between the two users
		// come back, oldest first.
		Cursor c = db.query("msgs", selection,
				"(fromPerson = ? AND toPerson = ?) OR (toPerson = ? AND fromPerson = ?)", arg,
				null, null, "date asc");
		List<C_Message> chats = new ArrayList<C_Message>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String content = c.getString(1);
				long from = c.getLong(2);
				long to = c.getLong(3);
				long date = c.getLong(4);
				int status = c.getInt(5);
				int msgType = c.getInt(6);
				C_Message message = new C_Message(id, content, from, to, date,
						status, msgType);
				chats.add(message);

			} while (c.moveToNext());
		}
		return chats;
	}

	public void removeMessagesWith(long selfId, long toUserId) {
		String[] arg = new String[] { selfId + "", toUserId + "",
				selfId + "", toUserId + "", } ;
		db.delete("msgs", "(fromPerson = ? AND toPerson = ?) OR (toPerson = ? AND fromPerson = ?)", arg);
	}

	/**
	 * 获取消息数量
	 */
	public int getMsgsCount(long selfId, long toUserId) {
		String[] arg = new String[] { selfId + "", toUserId + "",
				selfId + "", toUserId + "", };
		String[] coloums = { "count(ROWID)" };
		String selection = "(fromPerson = ? AND toPerson = ?) OR (toPerson = ? AND fromPerson = ?)";
		Cursor c = db.query("msgs", coloums, selection, arg, null, null, null);
		int count = 0;
		if (c != null && c.moveToFirst()) {
			count = c.getInt(0);
		}
		return count;

	}

	// limit 9,10 注意9是下标。意思是从10，11，12，13，14，15，16，17，18，19取
	public List<C_Message> findMessageWithPage(long selfId, long toUserId,
			int start, int size) {
		// start is an offset counted from the newest message. Example: start 20, size 10 gives the
		// 21st to 30th newest messages, which are then reversed so the page reads oldest first.
		String[] arg = new String[] { selfId + "", toUserId + "",
				selfId + "", toUserId + "", };
		String[] coloums = { "ROWID", "content", "fromPerson", "toPerson",
				"date", "status", "msgType" };
		String selection = "(fromPerson = ? AND toPerson = ?) OR (toPerson = ? AND fromPerson = ?)";
		String limit = start + "," + size;
		Cursor c = db.query("msgs", coloums, selection, arg, null, null,
				"date desc", limit);
		List<C_Message> chats = new ArrayList<C_Message>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String content = c.getString(1);
				long from = c.getLong(2);
				long to = c.getLong(3);
				long date = c.getLong(4);
				int status = c.getInt(5);
				int msgType = c.getInt(6);
				C_Message message = new C_Message(id, content, from, to, date,
						status, msgType);
				chats.add(message);
			} while ((c.moveToNext()));
		}
		// The query runs newest first so that LIMIT picks the latest page; reversing it restores
		// chronological order.
		java.util.Collections.reverse(chats);

		return chats;

	}

	// 给该用户发送的所有未读消息
	public List<C_Message> getAllUnreadMsgByFrom(long selfId, long toUserId) {
		// selfId binds fromPerson and toUserId binds toPerson, so these are the messages selfId
		// sent to toUserId that are still at status 0.
		String[] arg = new String[] { selfId + "", toUserId + "",
				"0" };
		String[] selection = { "ROWID", "content", "fromPerson", "toPerson",
				"date", "status", "msgType" };
		Cursor c = db
				.query("msgs", selection,
						"fromPerson = ? AND toPerson = ? AND STATUS = ?", arg,
						null, null, "date asc");
		List<C_Message> chats = new ArrayList<C_Message>();
		if (c != null && c.moveToFirst()) {
			do {
				long id = c.getLong(0);
				String content = c.getString(1);
				long from = c.getLong(2);
				long to = c.getLong(3);
				long date = c.getLong(4);
				int status = c.getInt(5);
				int msgType = c.getInt(6);
				C_Message message = new C_Message(id, content, from, to, date,
						status, msgType);
				chats.add(message);
			} while (c.moveToNext());
		}
		return chats;
	}

	// 已读给该用户发送的消息
	public void updateUnreadMsgsToReaded(long selfId, long toUserId) {
		// Same filter as getAllUnreadMsgByFrom; the matching rows go from status 0 to 1.
		String[] arg = new String[] { selfId + "", toUserId + "",
				"0" };
		ContentValues args = new ContentValues();
		// 1是已读
		args.put("status", 1);
		db.update("msgs", args,
				"fromPerson = ? AND toPerson = ? AND STATUS = ?", arg);

	}

	public int getUnreadMsgCount(long fromUserId) {
		String[] unReadSelection = { "count(ROWID)" };
		// Counts unread messages addressed to fromUserId from all senders.
		Cursor c = db.query("msgs", unReadSelection, "toPerson = " + fromUserId
				+ " and status = 0", null, null, null, null);
		int unreadCount = 0;
		if (c != null && c.moveToFirst()) {
			unreadCount = c.getInt(0);
		}
		c.close();
		return unreadCount;
	}
	
	//删除所有通话记录
	public void deleteAllCallRecord(){
		db.delete("callrecord", null, null);
	}
	
	//删除单条通话记录
	public void deleteOneCallRecord(long callRecordId){
		// ROWID equals the _id column, so callRecordId is the id set by insertCallRecord.
		db.delete("callrecord", "ROWID = "+callRecordId, null);
	}

}
