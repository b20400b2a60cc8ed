// Stand-in for the ActiveAndroid ORM (com.external.activeandroid): one SQLite database, "Application.db";
// the table of a Model class is made from its @Table/@Column annotations the first time the class is used.
package com.external.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

	private static Context sContext;
	private static SQLiteOpenHelper sHelper;
	private static final Set<Class<?>> sTables = new HashSet<Class<?>>();

	/** Opens the database of this application; again for the same application does nothing. */
	public static synchronized void initialize(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (app == sContext) {
			return;
		}
		if (sHelper != null) {
			sHelper.close();
		}
		sContext = app;
		sTables.clear();
		sHelper = new SQLiteOpenHelper(app, "Application.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	static String tableName(Class<?> type) {
		return type.getAnnotation(Table.class).name();
	}

	/** The @Column fields of type and its superclasses. */
	static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != Model.class && c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Column.class)) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	/** The database, with the table of type created if it is missing. */
	static synchronized SQLiteDatabase database(Class<?> type) {
		SQLiteDatabase db = sHelper.getWritableDatabase();
		if (!sTables.contains(type)) {
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
					.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(type)) {
				sql.append(", ").append(field.getAnnotation(Column.class).name()).append(' ').append(sqlType(field.getType()));
			}
			db.execSQL(sql.append(')').toString());
			sTables.add(type);
		}
		return db;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return "TEXT";
	}
}
