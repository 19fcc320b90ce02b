/*
 * Gives subclasses a small SQLite data-access layer over one named database in the app's private
 * storage. A subclass supplies the mapping between its row type and ContentValues or a Cursor row,
 * and must call open before insert, update, delete, query or createTable, since those use the
 * database field directly. Every database method is synchronized on the instance, so one DAO
 * object serializes its own access. Failures are swallowed: the methods print a stack trace (open
 * and createTable only when debug logging is on) and return a default such as -1, 0, false or
 * null.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.yd.util.log.Logging;

import java.util.ArrayList;

public abstract class BaseDao<T> {
	/**
	 * Null until open succeeds; close leaves the reference in place, so open checks isOpen as well
	 * as null.
	 */
	protected SQLiteDatabase database;
	protected Context context;
	protected String databaseName;

	public BaseDao(Context context, String databaseName) {
		this.context = context;
		this.databaseName = databaseName;
	}

	/**
	 * Reuses the current handle when it is open and returns true; otherwise returns false when
	 * context is null or openOrCreateDatabase throws.
	 */
	protected synchronized boolean open(Context context) {

		boolean ret = true;
		if (database == null || !database.isOpen()) {
			if (context != null) {
				try {
					database = context.openOrCreateDatabase(databaseName,
							Context.MODE_PRIVATE, null);
				} catch (Exception e) {
					if (Logging.isDebugLogging()) {
						e.printStackTrace();
					}
					ret = false;
				}
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public synchronized void close() {
		if (database != null && database.isOpen()) {

			database.close();
		}
	}

	/**
	 * The id is concatenated into the where clause with no where arguments, so the table must have
	 * a column named id.
	 */
	protected synchronized int deleteById(long id, String table) {

		int ret = 0;
		String whereClause = "id=" + id;
		ret = deleteWhere(whereClause, null, table);
		return ret;
	}

	/**
	 * Returns the number of rows removed, or 0 when delete throws, for example when open was never
	 * called and database is null.
	 */
	protected synchronized int deleteWhere(String whereClause,
			String[] whereArgs, String table) {

		int ret = 0;
		try {
			ret = database.delete(table, whereClause, whereArgs);
		} catch (Exception ex) {
			
			ex.printStackTrace();
		}

		return ret;
	}

	protected synchronized int deleteAll(String table) {

		int ret = 0;
		try {
			ret = database.delete(table, null, null);
		} catch (Exception ex) {
		
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Closes the database when the DAO is garbage collected, on top of any explicit close call.
	 */
	@Override
	protected void finalize() throws Throwable {	
		close();		
		super.finalize();
	}

	/**
	 * Runs the DDL only on an open database; returns false when it is closed or the statement
	 * fails, such as a CREATE TABLE for an existing table without IF NOT EXISTS.
	 */
	protected synchronized boolean createTable(String tableSql) {

		boolean ret = false;
		if (database != null && database.isOpen()) {
			try {
				database.execSQL(tableSql);
				ret = true;
			} catch (Exception e) {
				if (Logging.isDebugLogging()) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * Returns the new row id, or -1 when toContentValues gives null, the insert fails or an
	 * exception is thrown.
	 */
	protected synchronized long insert(T obj, String table) {
		long ret = -1;
		try {
			ContentValues values = toContentValues(obj);
			if (values != null) {
				ret = database.insert(table, null, values);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return ret;
	}

	protected synchronized int updateById(T obj, long id, String table) {

		String whereClause = "id=" + id;
		return update(obj, whereClause, null, table);
	}

	/**
	 * Returns the count of changed rows, or -1 rather than 0 when values are null or an exception
	 * occurs, so failure differs from no match.
	 */
	protected synchronized int update(T obj, String whereClause,
			String[] whereArgs, String table) {

		int ret = -1;
		try {
			ContentValues values = toContentValues(obj);
			if (values != null) {
				ret = database.update(table, values, whereClause, whereArgs);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return ret;
	}

	protected synchronized ArrayList<T> queryAll(String table) {
		ArrayList<T> list = null;
		try {
			list = query(null, null, table);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns null, not an empty list, when nothing matches or the query fails; rows for which
	 * fromCursor returns null are skipped, and the finally block closes the cursor on every path.
	 */
	protected synchronized ArrayList<T> query(String selection,
			String[] selectionArgs, String table) {

		ArrayList<T> list = null;
		Cursor cursor = null;
		try {
			cursor = database.query(table, null, selection, selectionArgs,
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				list = new ArrayList<T>();
				do {
					T obj = fromCursor(cursor);
					if (obj != null) {
						list.add(obj);
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Maps only the first matching row; returns null when none matches or on error.
	 */
	protected synchronized T queryById(long id, String table) {
		T obj = null;
		Cursor cursor = null;
		try {
			String selection = "id=" + id;
			cursor = database.query(table, null, selection, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				obj = fromCursor(cursor);
			}
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return obj;
	}

	/**
	 * @param t
	 *            to ContentValues
	 * @return ContentValues
	 */
	protected abstract ContentValues toContentValues(T t);

	/**
	 * @param cursor
	 * @return T
	 */
	protected abstract T fromCursor(Cursor cursor);
}
