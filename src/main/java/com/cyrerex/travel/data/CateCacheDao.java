package com.cyrerex.travel.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:Category cache Dao (table CATE_CACHE)
 **/
public class CateCacheDao extends BaseDAO {

	public CateCacheDao(Context context) {
		super(context);
	}

	/**
	 * Every call adds a row; older rows of the same type are kept.
	 */
	public boolean addLog(CateCache cache) {
		ContentValues values = new ContentValues();
		values.put("ctype", cache.getCtype());
		values.put("content", cache.getContent());
		values.put("createDate", cache.getCreateDate());
		return db.insert("CATE_CACHE", null, values) > 0;
	}

	/**
	 * Rows of the given type, oldest first (the _id column is always 0, so insertion order is
	 * the rowid), so the newest is the last element.
	 */
	public List<CateCache> getLog(String ctype) {
		List<CateCache> list = new ArrayList<CateCache>();
		Cursor cur = db.query("CATE_CACHE", new String[] { "ctype", "content", "createDate" },
				" ctype = ? ", new String[] { ctype }, null, null, "rowid");
		while (cur.moveToNext()) {
			list.add(new CateCache(cur.getString(0), cur.getString(1), cur.getInt(2)));
		}
		cur.close();
		return list;
	}
}
