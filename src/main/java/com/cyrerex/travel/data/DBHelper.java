/*
 * Creates the app's version 1 SQLite database, named by Constants.DATEBASENAME. It holds a
 * CHAT_LOG table, which ChatLogDAO reads and writes, and a CATE_CACHE table.
 */
package com.cyrerex.travel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyrerex.travel.util.Constants;

public class DBHelper extends SQLiteOpenHelper{

	
	public DBHelper(Context context) {
		super(context, Constants.DATEBASENAME,null, 1);
	}

	/**
	 * Runs only when the database file does not exist yet. Every column has a default, so an
	 * insert that leaves out columns still fills each field.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String chat_table = "CREATE TABLE CHAT_LOG ("+
				                   " chat_id INTEGER DEFAULT 0,"+
				                   "chat_user TEXT DEFAULT '',"+
				                   "chat_room TEXT DEFAULT '',"+
				                   "chat_content TEXT DEFAULT '',"+
				                   "chat_date TEXT DEFAULT '',"+
				                   "chat_flag INTEGER DEFAULT 0"+
				                   " )";
		
		String cate_table = "CREATE TABLE CATE_CACHE (" +
		                    " _id INTEGER AUTO_INCREMENT DEFAULT 0," +
		                    "ctype TEXT DEFAULT ''," +
		                    "content TEXT DEFAULT ''," +
		                    "createDate INTEGER DEFAULT 0"+
		                    " )";
		db.execSQL(chat_table);
	    db.execSQL(cate_table);
	}

	/**
	 * The constructor passes version 1, so this callback is not reached until that number is
	 * raised.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {
		

	}

}
