package com.cyrerex.travel.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs on the tables of DBHelper (CHAT_LOG, CATE_CACHE). The database is opened for
 * writing when the DAO is created and stays open until close().
 */
public class BaseDAO {

	protected DBHelper helper;

	protected SQLiteDatabase db;

	public BaseDAO(Context context) {
		helper = new DBHelper(context);
		db = helper.getWritableDatabase();
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		helper.close();
	}
}
