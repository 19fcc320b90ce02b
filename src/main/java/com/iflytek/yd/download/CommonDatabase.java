/*
 * Gives subclasses a synchronized SQLite helper over one private database file, leaving the
 * conversions between items and ContentValues or Cursor rows to obtainContentValues and
 * obtainDBObject. open must succeed first, because every helper except createTable and close uses
 * mDatabase without checking it. All methods that touch the handle lock on the instance, so they
 * are serialized for that object. The SQL_ constants are fragments for building CREATE TABLE
 * strings that are passed to createTable.
 */
package com.iflytek.yd.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.yd.util.log.Logging;

import java.util.ArrayList;

/**
 *@ClassName CommonDatabase
 *@Description 数据库操作基础类
 */
public abstract class CommonDatabase {
	/**
	 * The id-based delete, update and queryById methods build their where clause as "id=" plus the
	 * number, so tables used with them need this column.
	 */
	public static final String COLUMN_ID = "id";

	public static final String SQL_CREATE = " CREATE TABLE IF NOT EXISTS ";
	public static final String SQL_TEXT = " TEXT ";
	/**
	 * Example: SQL_CREATE + "t" + SQL_LEFT_KUO + COLUMN_ID + SQL_INTEGERID + SQL_SEP + "name" +
	 * SQL_TEXT + SQL_RIGHT_KUO forms a CREATE TABLE IF NOT EXISTS statement for t with an
	 * autoincrement id and a text column.
	 */
	public static final String SQL_INTEGERID = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
	public static final String SQL_SEP = " , ";
	public static final String SQL_LEFT_KUO = " ( ";
	public static final String SQL_RIGHT_KUO = " ) ";

	// 生成ContentValue
	protected abstract ContentValues obtainContentValues(Object item);

	// 将Cursor变成对象
	protected abstract Object obtainDBObject(Cursor cursor);

	protected Context mContext;
	/**
	 * Stays null until open succeeds; close leaves the reference in place but closed.
	 */
	protected SQLiteDatabase mDatabase;
	protected String mDatabaseName;

	public CommonDatabase(Context context, String databaseName) {
		super();
		mContext = context;
		mDatabaseName = databaseName;
	}

	/**
	 * Does nothing if the database was never opened or is already closed, so repeated calls and
	 * the call from finalize do not throw.
	 */
	public synchronized void close() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}

	/**
	 * Returns false both when the database is not open and when the statement fails; the exception
	 * is printed only when debug logging is on.
	 */
	protected synchronized boolean createTable(String table_sql) {
		if (mDatabase == null || !mDatabase.isOpen()) {
			return false;
		}

		try {
			mDatabase.execSQL(table_sql);
		} catch (SQLiteException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * For id 5 the clause is "id=5", with no whereArgs.
	 */
	protected synchronized int delete(long id, String tablename) {
		return delete(COLUMN_ID + "=" + id, null, tablename);
	}
	
	protected synchronized int delete(String whereClause, String[] whereArgs,
			String tablename) {
		return mDatabase.delete(tablename, whereClause, whereArgs);
	}
	
	protected synchronized int deleteAll(String tablename) {
		return mDatabase.delete(tablename, null, null);
	}
	
	@Override
	protected void finalize() throws Throwable {
		close();
		super.finalize();
	}
	
	/**
	 * Gets the row count by querying the whole table and reading the cursor's count.
	 */
	protected synchronized int getTableSize(String tablename) {
		Cursor cursor = mDatabase.query(tablename, null, null, null, null,
				null, null);
		int size = 0;
		if (cursor != null) {
			size = cursor.getCount();
			cursor.close();
		}
		return size;
	}

	/**
	 * Returns -1 when obtainContentValues gives null and inserts nothing; otherwise returns what
	 * SQLiteDatabase.insert returns.
	 */
	protected synchronized long insert(Object item, String tablename) {
		ContentValues contentvalues = obtainContentValues(item);
		long id = -1;
		if (contentvalues != null) {
			id = mDatabase.insert(tablename, null, contentvalues);
		}

		return id;
	}

	/**
	 * Returns true at once if already open; it uses the context argument, not mContext.
	 */
	protected synchronized boolean open(Context context) {
		if (mDatabase != null && mDatabase.isOpen())
			return true;
		if (context == null)
			return false;
		try {
			mDatabase = context.openOrCreateDatabase(mDatabaseName,
					Context.MODE_PRIVATE, null);
		} catch (SQLiteException e) {
			if (Logging.isDebugLogging()) {
				e.printStackTrace();
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns null, not an empty list, when no rows match. Rows that obtainDBObject turns into
	 * null are skipped, so the list can be shorter than the match count.
	 */
	protected synchronized ArrayList query(String selection,
			String[] selectionArgs, String tablename) {
		ArrayList list = null;
		Cursor queryresult = mDatabase.query(tablename, null, selection,
				selectionArgs, null, null, null);
		if (queryresult != null && queryresult.moveToFirst()) {
			list = new ArrayList();
			do {
				Object item = obtainDBObject(queryresult);
				if (item != null)
					list.add(item);
			} while (queryresult.moveToNext());
			queryresult.close();
		} else {
			if (queryresult != null)
				queryresult.close();
		}
		return list;
	}

	/**
	 * Catches any exception and returns null, so a failure and an empty table give the same
	 * result.
	 */
	protected synchronized ArrayList queryAll(String tablename) {
		ArrayList list = null;
		try {
			list = query(null, null, tablename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Converts only the first matching row.
	 */
	protected synchronized Object queryById(long id, String tablename) {
		Object item = null;
		Cursor queryresult = mDatabase.query(tablename, null, COLUMN_ID + "="
				+ id, null, null, null, null);
		if (queryresult != null && queryresult.moveToFirst()) {
			item = obtainDBObject(queryresult);
			queryresult.close();
		} else {
			if (queryresult != null)
				queryresult.close();
		}
		return item;
	}

	/**
	 * Walks from the last row backward. With orderBy "id ASC", ids 1 to 5 and number 3, it returns
	 * ids 5, 4, 3. Null items do not count toward number, and a number of 0 or less still yields
	 * one item.
	 */
	protected synchronized ArrayList queryLatestByCnt(String tablename,
			int number, String orderBy) {
		Cursor queryresult = mDatabase.query(tablename, null, null, null, null,
				null, orderBy);
		if (queryresult != null && queryresult.moveToLast()) {
			ArrayList list = new ArrayList();
			int count = 0;
			do {
				Object item = obtainDBObject(queryresult);
				if (item != null) {
					list.add(item);
					count++;
					if (count >= number)
						break;
				}
			} while (queryresult.moveToPrevious());
			queryresult.close();
			return list;
		}
		if (queryresult != null)
			queryresult.close();
		return null;
	}

	/**
	 * Same as queryLatestByCnt but walks forward, so the same example returns ids 1, 2, 3.
	 */
	protected synchronized ArrayList queryOldestByCnt(String tablename,
			int number, String orderBy) {
		Cursor queryresult = mDatabase.query(tablename, null, null, null, null,
				null, orderBy);
		if (queryresult != null && queryresult.moveToFirst()) {
			ArrayList list = new ArrayList();
			int count = 0;
			do {
				Object item = obtainDBObject(queryresult);
				if (item != null) {
					list.add(item);
					count++;
					if (count >= number)
						break;
				}
			} while (queryresult.moveToNext());
			queryresult.close();
			return list;
		}
		if (queryresult != null)
			queryresult.close();
		return null;
	}

	protected synchronized int update(Object item, long id, String tablename) {
		return update(item, COLUMN_ID + "=" + id, null, tablename);
	}

	/**
	 * Returns -1 when obtainContentValues gives null; otherwise returns the count of updated rows.
	 */
	protected synchronized int update(Object item, String where,
			String[] whereArgs, String tablename) {
		ContentValues contentValues = obtainContentValues(item);

		if (contentValues != null)
			return mDatabase.update(tablename, contentValues, where, whereArgs);
		else
			return -1;
	}
}
