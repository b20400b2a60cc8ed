// Stand-in for the ActiveAndroid ORM (com.external.activeandroid): a row of the table named by the
// subclass's @Table; its @Column fields are the columns, "Id" the key.
package com.external.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

	private Long mId = null;

	public final Long getId() {
		return mId;
	}

	/** Inserts the row the first time, updates it after. */
	public final void save() {
		SQLiteDatabase db = ActiveAndroid.database(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : ActiveAndroid.columns(getClass())) {
				String name = field.getAnnotation(Column.class).name();
				Object value = field.get(this);
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Float || value instanceof Double) {
					values.put(name, ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(name, ((Number) value).longValue());
				} else if (value instanceof Boolean) {
					values.put(name, (Boolean) value);
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		String table = ActiveAndroid.tableName(getClass());
		if (mId == null) {
			mId = db.insertOrThrow(table, null, values);
		} else {
			db.update(table, values, "Id=?", new String[] { mId.toString() });
		}
	}

	public final void delete() {
		if (mId != null) {
			delete(getClass(), mId);
			mId = null;
		}
	}

	public static void delete(Class<? extends Model> type, long id) {
		ActiveAndroid.database(type).delete(ActiveAndroid.tableName(type), "Id=?", new String[] { String.valueOf(id) });
	}
}
