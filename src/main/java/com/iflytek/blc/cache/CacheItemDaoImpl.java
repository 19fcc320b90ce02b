/*
 * Stores and looks up cache entries keyed by URL on top of the generic DAO. Every operation that
 * touches the table is serialized on one per-instance lock. save keeps at most one row per URL by
 * deleting any row getByUrl finds before inserting. clearAll and deleteByUrl run their SQL under
 * the same lock, so on this instance a lookup cannot interleave with a replace.
 */
package com.iflytek.blc.cache;

import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.orm.dao.impl.BaseDaoImpl;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.util.List;

/**
 * {@link CacheItemDao} 实现类。
 */
public class CacheItemDaoImpl extends BaseDaoImpl<CacheItem> implements CacheItemDao {

	/** 日志标识。 */
	private final String logTag = "CacheItemDaoImpl";

	/**
	 * Guards the table for this instance. save calls getByUrl while already holding it, which
	 * works because Java monitors are reentrant.
	 */
	private Object lock = new Object();

	public CacheItemDaoImpl(SQLiteOpenHelper dbHelper) {
		super(dbHelper);
	}

	@Override
	public void clearAll() {
		Logger.d(logTag, "clearAll");
		synchronized (lock) {
			Logger.d(logTag, "clearAll | enter Critical Section");
			clear();
			Logger.d(logTag, "clearAll | leave Critical Section");
		}
	}

	@Override
	public void deleteByUrl(String url) {
		Logger.d(logTag, "deleteByUrl | url = " + url);
		if (StringUtil.isEmpty(url)) {
			return;
		}
		synchronized (lock) {
			Logger.d(logTag, "deleteByUrl | enter Critical Section");
			StringBuilder sqlBuilder = getDeleteSqlBuilder();
			// The URL is bound as an argument instead of being spliced into the SQL text.
			sqlBuilder.append("where url = ?");
			Object[] whereArgs = { url };
			super.execSql(sqlBuilder.toString(), whereArgs);
			Logger.d(logTag, "deleteByUrl | leave Critical Section");
		}
	}

	@Override
	public CacheItem getByUrl(String url) {
		Logger.d(logTag, "getByUrl | url = " + url);
		if (StringUtil.isEmpty(url)) {
			return null;
		}
		CacheItem cacheItem = null;
		String[] whereArgs = { url };
		synchronized (lock) {
			Logger.d(logTag, "getByUrl | enter Critical Section");
			List<CacheItem> cacheItems = this
					.find(null, "url = ?", whereArgs, null, null, null, null);
			// When several rows share the URL, only the first one returned is used, and no match
			// yields null.
			if (cacheItems != null && !cacheItems.isEmpty()) {
				cacheItem = cacheItems.get(0);
			}
			Logger.d(logTag, "getByUrl | leave Critical Section");
		}
		return cacheItem;
	}

	@Override
	public long save(CacheItem item) {
		Logger.d(logTag, "save");
		if (item == null) {
			return -1;
		}
		synchronized (lock) {
			Logger.d(logTag, "save | enter Critical Section");
			// This replaces rather than duplicates: an existing row for the same URL is removed
			// first, so the returned id is that of the newly inserted row.
			CacheItem oldItem = getByUrl(item.getUrl());
			if (oldItem != null) {
				delete(oldItem.getId());
			}
			long id = insert(item);
			Logger.d(logTag, "save | leave Critical Section");
			return id;
		}
	}
}
