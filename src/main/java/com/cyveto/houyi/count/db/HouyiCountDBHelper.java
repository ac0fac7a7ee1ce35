/*
 * Opens the SQLite database that holds pending count messages and creates its single table. Each
 * row has an autoincrement id, the message text, a failure count and a creation time in
 * milliseconds.
 */
package com.cyveto.houyi.count.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class HouyiCountDBHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;

	protected HouyiCountDBHelper(Context context) {
		super(context, HyCountDBConst.DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createAllTables(db);
	}

	/**
	 * Does nothing, so a version bump keeps the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A downgrade discards all pending messages by dropping and recreating the table.
		dropAllTables(db);
		createAllTables(db);
	}
	
	public interface HyCountDBConst {
		String DB_NAME = "houyi_count.db";

		String TABLE = "count";
		String ID = "id";
		String MSG = "msg";
		String EXCEPTION = "exception";
		String DATE = "log_date";
	}
	
	private void createAllTables(SQLiteDatabase db) {
		createCountTable(db);
	}
	private void dropAllTables(SQLiteDatabase db) {
		db.execSQL("DROP TABLE " + HyCountDBConst.TABLE);
	}
	
	/*
	 * Count Table
	 */
	private void createCountTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("CREATE TABLE ");
		sql.append(HyCountDBConst.TABLE).append("(");
		sql.append(HyCountDBConst.ID).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append(HyCountDBConst.MSG).append(" VARCHAR, ");
		// exception holds the failure count, which the DAO sorts on first, and log_date holds the
		// creation time.
		sql.append(HyCountDBConst.EXCEPTION).append(" long, ");
		sql.append(HyCountDBConst.DATE).append(" long").append(")");
		db.execSQL(sql.toString());
	}
	
}
