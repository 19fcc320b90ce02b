/*
 * SQLite open helper that builds one table per given entity class through TableHelper when the
 * database is first created, and on a version change drops those tables and rebuilds them.
 */
package com.iflytek.blc.orm.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class BaseDBHelper extends SQLiteOpenHelper {

	private Class<?>[] entityClasses;

	public BaseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version, Class<?>[] entityClasses) {
		super(context, name, factory, version);
		this.entityClasses = entityClasses;
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		TableHelper.createTablesByClasses(db, this.entityClasses);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Old rows are discarded, not migrated.
		TableHelper.dropTablesByClasses(db, this.entityClasses);
		this.onCreate(db);
	}

}
