/*
 * Keeps a history of voice calls in the VoiceRecordsTable of a separate "history.db" database and
 * maps its rows to VoiceChatRecordModel. A private SQLiteOpenHelper subclass creates the table.
 * Each public method fetches a database from that helper and stores it in the shared db field,
 * which closeDB later closes. insert returns the new row id, so callers can later update the
 * status or delete by id. query lists the calls a user made or received, newest first.
 */
package com.cyrerex.travel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 *
 * @Description:VoiceChat History record
 **/
public class VoiceRecordsDBHelper{
	
	/**
	 * Opens history.db lazily: nothing is created until the first get...Database call.
	 */
	private CallRecordsDBHelper helper;
	
	/**
	 * Holds the last database handle opened by any method. Only closeDB reads it.
	 */
	private SQLiteDatabase db = null;
	
	/**
	 * call_time is TEXT, so DESC orders by string comparison. Times come out newest first only if
	 * they sort correctly as text.
	 */
	private final String DEFAULT_SORT_ORDER = CallRecordsConstants.TIME + " DESC";
	
	
	public VoiceRecordsDBHelper(Context context){
		helper = new CallRecordsDBHelper(context);
	}
	
	private class CallRecordsDBHelper extends SQLiteOpenHelper{
		
		private static final String DATABASE_NAME = "history.db";
		private static final int DATABASE_VERSION = 1;
		public static final String TABLE_NAME = "VoiceRecordsTable";
		private String TAG = ">>>VoiceRecordsDBHelper<<<";
		
		public CallRecordsDBHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "create a new voice chat records table");
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ CallRecordsConstants.ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ CallRecordsConstants.FROM + " TEXT,"
					+ CallRecordsConstants.TO + " TEXT,"
					+ CallRecordsConstants.SIPNO + " TEXT,"
					+ CallRecordsConstants.TIME + " TEXT,"
					+ CallRecordsConstants.STATUS + " INTEGER);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.d(TAG, "onUpgrade: from " + oldVersion + " to "
					+ newVersion);
			// When the new version is higher, this adds an integer call_type column and keeps the
			// existing rows. In any other case it drops the table and rebuilds it empty.
			if (oldVersion < newVersion) {
				db.execSQL("ALTER TABLE "+TABLE_NAME+" ADD call_type INTEGER");
			} else {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
		
	}
	
	
/**
 * Column names shared by the schema, the insert, the deletes and the query, so renaming one here
 * changes it everywhere.
 */
public class CallRecordsConstants{
		
		public static final String ID = "_id";
		public static final String FROM = "call_from";
		public static final String TO = "call_to";
		public static final String SIPNO = "call_sipno";
		public static final String TIME = "call_time";
		public static final String STATUS = "call_status";
		
	}
	
	public int insert(VoiceChatRecordModel record) {
		db = helper.getWritableDatabase();
		db.beginTransaction();
        try
        {
			// The null first value lets the AUTOINCREMENT _id take the next key. The other five
			// values must follow the column order in onCreate.
			db.execSQL(
					"INSERT INTO "+CallRecordsDBHelper.TABLE_NAME+" VALUES(null,?,?,?,?,?)",
                    new Object[]
                    { 	record.getCallFrom(),record.getCallTo(),
                    	record.getCallSipNo(),
                    	record.getCallTime(),
                    	record.getCallStatus()
                    });
            // Marked successful before the id lookup, so endTransaction commits the row even if
            // reading the id fails.
            db.setTransactionSuccessful();
            db = helper.getWritableDatabase();
            // LAST_INSERT_ROWID() is tracked per connection and gives the id of the row just
            // inserted. Selecting it from the table repeats that value once per row, and
            // moveToFirst reads the first copy.
            Cursor cur = db.rawQuery("select LAST_INSERT_ROWID() from "+CallRecordsDBHelper.TABLE_NAME, null);
            cur.moveToFirst();
            int result = cur.getInt(0);
            cur.close();
            return result;
        }
        finally
        {
            // Runs on every exit. It commits if setTransactionSuccessful was reached and rolls
            // back if execSQL threw.
            db.endTransaction();
        }
		
	}
	/**
	 * id is the _id as text, for example String.valueOf the value insert returned. If no row
	 * matches, the table is unchanged.
	 */
	public void  updateStatus(int callStaus,String id)
	{
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(CallRecordsConstants.STATUS, callStaus);
		 db.update(CallRecordsDBHelper.TABLE_NAME,cv,CallRecordsConstants.ID+" = ?",new String[]{ id });
		
	}

	public void deleteById(int id) {
		db = helper.getWritableDatabase();
		db.delete(CallRecordsDBHelper.TABLE_NAME, CallRecordsConstants.ID
				+ " = ?", new String[] { String.valueOf(id) });
	}
	
	/**
	 * Runs one delete per id with no surrounding transaction, so an exception partway through
	 * leaves the earlier deletions in place. An empty list deletes nothing.
	 */
	public void deleteByIds(ArrayList<Integer> ids) {
		db = helper.getWritableDatabase();
		for(Integer id : ids) {
			db.delete(CallRecordsDBHelper.TABLE_NAME, CallRecordsConstants.ID
					+ " = ?", new String[] { String.valueOf(id) });
		}
	}

	/**
	 * Only the record's id is used. A record never given an id has id 0, which matches no
	 * AUTOINCREMENT row because those start at 1.
	 */
	public void deleteByObject(VoiceChatRecordModel record) {
		db = helper.getWritableDatabase();
		db.delete(CallRecordsDBHelper.TABLE_NAME, CallRecordsConstants.ID
				+ " = ?", new String[] { String.valueOf(record.getId()) });
	}

	public void deleteByFrom(String from) {
		db = helper.getWritableDatabase();
		db.delete(CallRecordsDBHelper.TABLE_NAME, CallRecordsConstants.FROM
				+ " = ?", new String[] { from });
	}
	
	public void deleteByTo(String to) {
		db = helper.getWritableDatabase();
		db.delete(CallRecordsDBHelper.TABLE_NAME, CallRecordsConstants.TO
				+ " = ?", new String[] { to });
	}

	/**
	 * Matches the user on either side of the call, so the name is bound twice, once for each
	 * placeholder.
	 */
	public ArrayList<VoiceChatRecordModel> query(String loginUserName) {
		db = helper.getReadableDatabase();
		ArrayList<VoiceChatRecordModel> records = new ArrayList<VoiceChatRecordModel>();
		Cursor c = db.rawQuery("SELECT * FROM " + CallRecordsDBHelper.TABLE_NAME+" where "+CallRecordsConstants.FROM+"=? or "+CallRecordsConstants.TO+"=? order by  "+ DEFAULT_SORT_ORDER, new String[]{loginUserName, loginUserName});
		while (c.moveToNext()) {
			VoiceChatRecordModel record = new VoiceChatRecordModel(
					c.getInt(c.getColumnIndex(CallRecordsConstants.ID)),
					c.getString(c.getColumnIndex(CallRecordsConstants.FROM)),
					c.getString(c.getColumnIndex(CallRecordsConstants.TO)),
					c.getString(c.getColumnIndex(CallRecordsConstants.SIPNO)),
					c.getString(c.getColumnIndex(CallRecordsConstants.TIME)),
					c.getInt(c.getColumnIndex(CallRecordsConstants.STATUS))
					);
			records.add(record);
		}
		c.close();
		return records;
	}
	/**
	 * Closes only the most recent handle stored in db. Any later call to another method reopens
	 * it.
	 */
	public  void closeDB()
	{
		if(db!=null)
		{
			db.close();
		}
	}
	
	
}
