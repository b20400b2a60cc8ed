/*
 * Installs a bundled database file on first use and opens it into a shared static handle that the
 * prefix lookups query; setup must run first, or both lookups return null.
 */
package com.solmeno.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyrerex.travel.LiveApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NumberDao {
	public static void setup(Context context) {
		try {
			String path = "/data/data/" + context.getPackageName()
					+ "/databases/numbers.db";
			File f = new File(path);
			// The asset is copied only when the file is absent; a failed copy deletes the partial
			// file so the next setup retries.
			if (!f.exists()) {
				int length;
				InputStream in = context.getAssets().open("numbers.mp3");
				OutputStream out = null;
				try {
					out = new FileOutputStream(path);
					byte[] buffer = new byte[1024];
					while ((length = in.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					out.close();
					// Nulling the stream after closing it keeps the finally block from closing it
					// twice.
					out = null;
				} catch (IOException e) {
					f.delete();
					throw e;
				} finally {
					in.close();
					if (out != null)
						out.close();
				}
			}
			LiveApplication.numberDB = SQLiteDatabase.openDatabase(path, null,
					SQLiteDatabase.NO_LOCALIZED_COLLATORS);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static String getTelNumberDesc(String prefix) {
		if (LiveApplication.numberDB == null)
			return null;
		Cursor c = LiveApplication.numberDB.rawQuery(
				"select area||' '||'座机' from tv_section where section = ?",
				new String[] { prefix });
		String s = null;
		// Only the first matching row is read; with no match the method returns null.
		if (c.moveToNext()) {
			s = c.getString(0);
		}
		c.close();
		return s;
	}

	public static String getMobileNumberDesc(String prefix) {
		if (LiveApplication.numberDB == null)
			return null;
		// The SQL strips spaces from the area and maps telco codes 1, 2 and 3 to text labels.
		Cursor c = LiveApplication.numberDB
				.rawQuery("select REPLACE(area,' ','')||' '||REPLACE(REPLACE(REPLACE(telco,'1','移动'),'2','联通'),'3','电信') from tv_mobile where section = ?",
						new String[] { prefix });
		String s = null;
		if (c.moveToNext()) {
			s = c.getString(0);
		}
		c.close();
		return s;
	}


}
