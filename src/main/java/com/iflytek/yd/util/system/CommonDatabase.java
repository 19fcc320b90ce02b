/*
 * Base for SQLite-backed stores. A subclass supplies the mapping between its objects and
 * ContentValues or Cursor rows, then uses these protected helpers to create tables, insert,
 * update, delete and query by id or condition. open must succeed before any helper other than
 * createTable and close runs, because the others call mDatabase directly. Every method that
 * touches the database is synchronized on the instance, so one store object serialises its own
 * access.
 */
package com.iflytek.yd.util.system;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.iflytek.yd.util.log.Logging;

import java.util.ArrayList;

public abstract class CommonDatabase {

	protected Context mContext = null;
	protected SQLiteDatabase mDatabase = null;
	protected String mDatabaseName = null;

	/**
	 * Fragments for building a create statement, e.g. SQL_CREATE + "notes" + SQL_LEFT_KUO +
	 * COLUMN_ID + SQL_INTEGERID + SQL_SEP + "body" + SQL_TEXT + SQL_RIGHT_KUO.
	 */
	public final static String SQL_CREATE = " CREATE TABLE IF NOT EXISTS ";
	public final static String SQL_LEFT_KUO = " ( ";
	public final static String SQL_RIGHT_KUO = " ) ";
	public final static String SQL_INTEGERID = " INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT ";
	public final static String SQL_TEXT = " TEXT ";
	public final static String SQL_SEP = " , ";
	
	/**
	 * Key column that the id-based helpers match on.
	 */
	public final static String COLUMN_ID = "id";
	
	
	public CommonDatabase(Context context, String databaseName) {
		super();
		
		this.mContext = context;
		this.mDatabaseName = databaseName;
	}
	
	/**
	 * Returning null makes update and insert return -1 without touching the database.
	 */
	protected abstract ContentValues obtainContentValues(Object object);

	/**
	 * A null result is skipped by the list queries and does not count toward their limits.
	 */
	protected abstract Object obtainDBObject(Cursor cursor);
	
	
	protected synchronized boolean open(Context context){
		// an already open database counts as success
		boolean flag = true;
		// Opens or reopens when there is no handle or the handle was closed; a null context or a
		// SQLiteException yields false and leaves the old handle in place.
		if (mDatabase == null || !mDatabase.isOpen()){
			if(context != null){
				try{
					mDatabase = context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);
				}catch (SQLiteException e){
					if (Logging.isDebugLogging())
						e.printStackTrace();
					flag = false;
				}
			}else{
				flag = false;
			}
		}
		
		return flag;
	}
	
	public synchronized void close(){
		if(mDatabase != null && mDatabase.isOpen()){
			mDatabase.close();
		}
	}	
	
	protected synchronized int delete(long id, String table){
		// Builds the clause by concatenation, so id 5 gives "id=5"; returns the number of rows
		// removed.
		return delete(COLUMN_ID + "=" + id, null, table);
	}
	
	protected synchronized int delete(String where, String[] selectionArgs, String table){
		return mDatabase.delete(table, where, selectionArgs);
	}
	
	protected synchronized int deleteAll(String table){
		return mDatabase.delete(table, null, null);
	}
	
	protected synchronized boolean createTable(String createStatement){
		boolean flag = false;
		// Returns false without executing when the database is not open; a failing statement is
		// printed only under debug logging.
		if (mDatabase != null && mDatabase.isOpen()){
			try {
				mDatabase.execSQL(createStatement);
				flag = true;
			} catch (SQLiteException e) {
				if (Logging.isDebugLogging())
					e.printStackTrace();
			}
		}
		
		return flag;
	}
	
	

	protected synchronized int update(Object object, long id, String table){
		return update(object, COLUMN_ID + "=" + id, null, table);
	}
	
	protected synchronized int update(Object object, String where, String[] selectionArgs, String table){
		ContentValues values = obtainContentValues(object);
		if (values != null){
			// Returns the affected row count; -1 below means no values were produced.
			return mDatabase.update(table, values, where, selectionArgs);
		}
		
		return -1;
	}
	
	protected synchronized long insert(Object object, String table){
		ContentValues values = obtainContentValues(object);
		if (values != null){
			// SQLiteDatabase.insert gives the new row id, or -1 on error, so callers see -1 for
			// either failure path.
			return mDatabase.insert(table, null, values);
		}
		
		return -1l;
	}
	
	protected synchronized Object queryById(long id, String table){
		Object result = null;

		// Only the first matching row is mapped; an empty result returns null, as does a null
		// mapping.
		Cursor cursor = mDatabase.query(table, null, COLUMN_ID + "=" + id, null, null, null, null);
		
		if (cursor != null){
			if (cursor.moveToFirst()){
				result = obtainDBObject(cursor);
				cursor.close();
			}else{
				cursor.close();
				return null;
			}
		}
		
		return result;
	}
	
	protected synchronized ArrayList query(String selection, String[] selectionArgs, String table){
		ArrayList mList = null;
		
		Cursor mCursor = mDatabase.query(table, null, selection, selectionArgs, null, null, null);
		
		if(mCursor != null){
			// Returns null rather than an empty list when nothing matches; null mappings are
			// dropped.
			if(mCursor.moveToFirst()){
				mList = new ArrayList();
				do{
					Object obj = obtainDBObject(mCursor);
					if(obj != null){
						mList.add(obj);
					}
				}while(mCursor.moveToNext());
			}
			mCursor.close();
		}
		
		return mList;
	}
	
	protected synchronized ArrayList queryAll(String table){
		return query(null, null, table);
	}
	
	protected synchronized int getTableSize(String table){
		// Counts rows by loading a cursor over the whole table.
		Cursor cursor = mDatabase.query(table, null, null, null, null, null, null);
		
		int size = 0;
		if (cursor != null){
			size = cursor.getCount();
			cursor.close();
		}
		
		return size;
	}
	
	protected synchronized ArrayList queryLatestByCnt(String table, int limit, String orderBy){
		// Walks the ordered rows from the end, so the list comes back in reverse of orderBy: with
		// "id ASC" over ids 1..10 and limit 3 it returns 10, 9, 8.
		final Cursor cursor = mDatabase.query(table, null, null, null, null, null, orderBy);

		int i = 0;
		if (cursor != null){
			if(cursor.moveToLast()){
				final ArrayList list = new ArrayList();
				do{
					Object obj = obtainDBObject(cursor);
					if(obj != null){
						list.add(obj);
						i ++;
						// The check follows an add, so a limit of 0 or less still yields one
						// object.
						if(i >= limit){
							break;
						}
					}
				}while(cursor.moveToPrevious());
				
				cursor.close();
				return list;
			}else{
				cursor.close();
			}
		}
				
		// Null here means the query gave no rows, not an empty list.
		return null;
	}
	
	
	protected synchronized ArrayList queryOldestByCnt(String table, int limit, String orderBy){
		// Same as queryLatestByCnt but from the front: "id ASC" over ids 1..10 with limit 3
		// returns 1, 2, 3.
		final Cursor cursor = mDatabase.query(table, null, null, null, null, null, orderBy);

		int i = 0;
		if (cursor != null){
			if(cursor.moveToFirst()){
				final ArrayList list = new ArrayList();
				do{
					Object obj = obtainDBObject(cursor);
					if(obj != null){
						list.add(obj);
						i ++;
						if(i >= limit){
							break;
						}
					}
				}while(cursor.moveToNext());
				
				cursor.close();
				return list;
			}else{
				cursor.close();
			}
		}
		
		return null;
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Closes the handle if the object is collected while the database is still open.
		close();
		super.finalize();
	}

}
