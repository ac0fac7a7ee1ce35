/*
 * Singleton DAO over the count table that hands out messages one at a time from a small in-memory
 * cache. getMessage refills the cache with up to ten rows, ordered by fewest failures and then
 * lowest id, and removes the head. The upload thread then deletes or updates that row by id. The
 * protected methods lock the singleton so that the cache, totalCount and curMaxID all change under
 * one monitor, and each call opens and closes the database itself.
 */
package com.cyveto.houyi.count.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyveto.houyi.count.entity.CountMessage;
import com.cyveto.houyi.utils.L;

import java.util.ArrayList;

public class HouyiCountDao extends HouyiCountDBHelper {

	private static HouyiCountDao instance = null;

	private static final int CACHE_SIZE = 10;
	
	protected static synchronized HouyiCountDao getInstance(Context context) {

		// On first creation the row count and largest id are loaded, so totalCount and curMaxID
		// start from what is on disk.
		if (instance == null) {
			instance = new HouyiCountDao(context);
			instance._getTotalCount();
		}
		
		return instance;
	}
	
	/*-----------------------------------------------------*/
	/*                   Interface Method                  */
	/*-----------------------------------------------------*/
	protected long getTotalCount() {
		// Clamped at 0, because _deleteMessage decrements whenever its statement runs.
		return totalCount < 0 ? 0 : totalCount;
	}

	protected CountMessage getMessage() {
		// The lock is the singleton, which exists here because the private constructor is only
		// reached through getInstance.
		synchronized (instance) {
			return _getMessage();
		}
	}

	protected void deleteMessage(CountMessage msg) {
		synchronized (instance) {
			_deleteMessage(msg);
		}
	}
	protected void addMessage(CountMessage msg) {
		synchronized (instance) {
			_addMessage(msg);
		}
	}
	protected void setException(CountMessage msg) {
		synchronized (instance) {
			_setException(msg);
		}
	}

    private HouyiCountDao(Context context) {
		super(context);
		list = new ArrayList<CountMessage>();
	}
	
	// message总数
	private long totalCount;
	//最大ID
	private long curMaxID;

	/**
	 * Holds cached rows not yet handed out; a row stays in the table after leaving this list until
	 * deleteMessage removes it.
	 */
	private ArrayList<CountMessage> list;
	//按失败次数、ID升序排列
	private String order = " ORDER BY " + HyCountDBConst.EXCEPTION + "," + HyCountDBConst.ID;

	/**
	 * Appends rows to list and reports whether the cache now holds anything; after a query error
	 * it logs and returns true only if rows were added before the error.
	 */
	private boolean refillMessageCache() {
		SQLiteDatabase db = null;
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		try {
			db = getReadableDatabase();
			if (db != null) {
				sql.append("SELECT ").append(HyCountDBConst.ID).append(",");
				sql.append(HyCountDBConst.MSG).append(",");
				sql.append(HyCountDBConst.EXCEPTION).append(",");
				sql.append(HyCountDBConst.DATE).append(" FROM ");
				sql.append(HyCountDBConst.TABLE);
				sql.append(order);
				// With 25 pending rows, for example, a refill loads the 10 with the lowest
				// (exception, id) pairs.
				sql.append(" LIMIT ").append(CACHE_SIZE);
				
				c = db.rawQuery(sql.toString(), null);
				if (c == null)
					return false;
				
				if (!c.moveToFirst()) {
					return false;
				}
				
				do {
					long id = c.getLong(c.getColumnIndex(HyCountDBConst.ID));
					String msg = c.getString(c.getColumnIndex(HyCountDBConst.MSG));
					long e = c.getLong(c.getColumnIndex(HyCountDBConst.EXCEPTION));
					long date = c.getLong(c.getColumnIndex(HyCountDBConst.DATE));
					list.add(new CountMessage(id, msg, e, date));
				} while (c.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursorAndDB(c, db);
		}
		return list.size() > 0;
	}

	private long _getTotalCount() {
		SQLiteDatabase db = null;
		Cursor c = null;

		StringBuilder sql = new StringBuilder();
		try {
			db = getReadableDatabase();
			if (db != null) {
				// One query returns both the row count and the largest id, which seeds the id
				// given to the next insert.
				sql.append("SELECT ").append("count(").append(HyCountDBConst.ID).append(")");
				sql.append(",max(").append(HyCountDBConst.ID).append(")");
				sql.append(" FROM ").append(HyCountDBConst.TABLE);
				c = db.rawQuery(sql.toString(), null);
				// The early returns leave totalCount and curMaxID unchanged.
				if (c == null)
					return 0;

				if (!c.moveToFirst()) {
					return 0;
				}

				totalCount = c.getLong(0);
				curMaxID = c.getLong(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeCursorAndDB(c, db);
		}

		return totalCount;
	}

	private CountMessage _getMessage() {
		// Only an empty cache triggers a read, so rows added after a refill wait until the cached
		// ones are used up.
		if(list.isEmpty()) {
			if(!refillMessageCache()) {
				return null;
			}
		}
		CountMessage m = list.get(0);
		list.remove(0);
		return m;
	}

	private void _deleteMessage(CountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		try {
			db = getWritableDatabase();
			if (db != null) {
				sql.append("DELETE FROM ").append(HyCountDBConst.TABLE);
				sql.append(" WHERE ").append(HyCountDBConst.ID).append(" = ?");
				
				db.execSQL(sql.toString(),new Object[] { msg.getId()+"" });
					
				// Counted down whenever the statement runs, whether or not a row matched the id.
				totalCount--;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(db);
		}
	}

	private void _addMessage(CountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		try {
			db = getWritableDatabase();
			if (db != null) {
				sql.append("INSERT INTO ").append(HyCountDBConst.TABLE);
				sql.append("(");
				sql.append(HyCountDBConst.MSG).append(",");
				sql.append(HyCountDBConst.DATE);
				sql.append(")");
				// Only msg and log_date are written; the id comes from the autoincrement.
				sql.append(" VALUES(?,?)");
				L.d_Count("入库时间：" + msg.getDate());
				db.execSQL(sql.toString(),new Object[] { msg.getMsg(), msg.getDate() });

				totalCount++;
				curMaxID++;
				// The message's id is set from the in-memory counter, so later deleteMessage and
				// setException calls on this object target id curMaxID.
				msg.setId(curMaxID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(db);
		}
	}

	private void _setException(CountMessage msg) {
		SQLiteDatabase db = null;
		StringBuilder sql = new StringBuilder();
		try {
			db = getWritableDatabase();
			if (db != null) {
				sql.append("UPDATE ").append(HyCountDBConst.TABLE);
				sql.append(" SET ").append(HyCountDBConst.EXCEPTION).append(" = ?");
				sql.append(" WHERE ").append(HyCountDBConst.ID).append(" = ?");
				// Writes the failure count held on the message; the new order only takes effect at
				// the next refill.
				db.execSQL(sql.toString(), new Object[] { msg.getException(), msg.getId() });
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeDB(db);
		}
	}

	// 关闭数据库
	protected void closeDB(SQLiteDatabase db) {
		if (db != null) {
			db.close();
		}
	}
	
	// 关闭游标
	public void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
	private void closeCursorAndDB(Cursor c, SQLiteDatabase db) {
		closeCursor(c);
		closeDB(db);
	}
}
