package acom.jqm.project.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Opens the local chat database (table chat_msg), creating it on first use. ChatDbManager opens one
 * per call and closes the database itself.
 */
public class DBManager {

	public static final String DB_NAME = "chat_msg.db";

	private Context context;
	private SQLiteDatabase database;

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		database.execSQL("create table if not exists chat_msg (DATE text, DIRECTION text, JID text, "
				+ "MESSAGE text, MESSAGE_TYPE text, DELIVERY_STATUS text)");
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}
}
