package com.cyrerex.travel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description:names of the call recordings already uploaded, so each file is uploaded once
 **/
public class AudioUploadRecordsDBHelper {

	private UploadRecordsOpenHelper helper;

	private SQLiteDatabase db = null;

	public AudioUploadRecordsDBHelper(Context context) {
		helper = new UploadRecordsOpenHelper(context);
	}

	private class UploadRecordsOpenHelper extends SQLiteOpenHelper {

		private static final String DATABASE_NAME = "audio_upload.db";
		private static final int DATABASE_VERSION = 1;
		public static final String TABLE_NAME = "AudioUploadRecordsTable";
		private String TAG = ">>>AudioUploadRecordsDBHelper<<<";

		public UploadRecordsOpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.d(TAG, "create a new audio upload records table");
			db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
					+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "name TEXT,"
					+ "time TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

	/**
	 * name is the recording's file name, time the upload time (yyyyMMddHHmmss).
	 */
	public void insert(String name, String time) {
		db = helper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("time", time);
		db.insert(UploadRecordsOpenHelper.TABLE_NAME, null, cv);
	}

	/**
	 * Every uploaded file as a map with the keys "name" and "time", oldest first.
	 */
	public List<Map<String, String>> query() {
		db = helper.getReadableDatabase();
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		Cursor c = db.query(UploadRecordsOpenHelper.TABLE_NAME, new String[] { "name", "time" },
				null, null, null, null, "_id");
		while (c.moveToNext()) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("name", c.getString(0));
			row.put("time", c.getString(1));
			list.add(row);
		}
		c.close();
		return list;
	}

	public void closeDB() {
		if (db != null) {
			db.close();
		}
	}
}
