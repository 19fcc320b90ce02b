/*
 * Singleton that pairs each cache row with a file under the app's private "blccache" directory and
 * keeps the two in step. initialize must run first, because it creates the DAO and the directory;
 * until then every lookup returns null and every delete does nothing. Deletes look the row up
 * first to find its file path, remove the file, then remove the row. Downloads are handed to a
 * background task that shares the same directory and DAO.
 */
package com.iflytek.blc.cache;

import android.content.Context;

import com.iflytek.blc.thread.ThreadPoolManager;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.io.File;

/**
 * {@link CacheManager} 实现类。
 */
public class CacheManagerImpl implements CacheManager {
	/** 单例模式。 */
	private static CacheManagerImpl instance = new CacheManagerImpl();

	/**
	 * 删除缓存文件。
	 * 
	 * @param cacheItem
	 *            本地缓存项
	 */
	private static void deleteResFile(CacheItem cacheItem) {
		final String logTag = "CacheManager";

		Logger.d(logTag, "deleteRes");
		if (cacheItem == null) {
			return;
		}
		// The stored content URI is used directly as a local file path.
		String cachedPath = cacheItem.getContentUri();
		File resFile = new File(cachedPath);
		if (resFile.exists()) {
			Logger.d(logTag, "deleteRes | delete " + resFile.getPath());
			resFile.delete();
		}
	}

	public static CacheManagerImpl getInstance() {
		return instance;
	}

	/** 日志标识。 */
	private final String logTag = "CacheManager";
	/** 数据库访问接口。 */
	private CacheItemDao itemDao;
	/** 缓存目录。 */
	private String cacheDir;
	/** 缓存目录名。 */
	private final String dirName = "blccache";

	private CacheManagerImpl() {
	}

	@Override
	public void clearAll() {
		Logger.d(logTag, "clearAll");
		if (itemDao != null) {
			Logger.d(logTag, "clearCacheDir");
			File resDir = new File(cacheDir);
			if (resDir.exists()) {
				// listFiles may return null on an I/O error. That case and an empty directory both
				// go straight to clearing the table.
				File[] files = resDir.listFiles();
				if (files != null && files.length != 0) {
					for (File cacheFile : files) {
						if (cacheFile.exists()) {
							Logger.d(logTag,
									"clearCacheDir | delete "
											+ cacheFile.getPath());
							cacheFile.delete();
						}
					}
				}
			}
			// Rows are cleared after the files, whether or not any files existed.
			itemDao.clearAll();
		}
	}

	@Override
	public void delete(int id) {
		Logger.d(logTag, "delete | id = " + id);
		if (itemDao != null) {
			// The row is read before it is deleted, since its content URI is the only record of
			// which file to remove.
			CacheItem cacheItem = get(id);
			deleteResFile(cacheItem);
			itemDao.delete(id);
		}
	}

	@Override
	public void deleteByUrl(String url) {
		Logger.d(logTag, "deleteByUrl | url = " + url);
		if (itemDao != null) {
			CacheItem cacheItem = getByUrl(url);
			deleteResFile(cacheItem);
			itemDao.deleteByUrl(url);
		}
	}

	@Override
	public CacheItem get(int id) {
		Logger.d(logTag, "get | id = " + id);
		return (itemDao == null) ? null : itemDao.get(id);
	}

	@Override
	public CacheItem getByUrl(String url) {
		Logger.d(logTag, "getByUrl | url = " + url);
		return (itemDao == null) ? null : itemDao.getByUrl(url);
	}

	@Override
	public void initialize(Context context) {
		Logger.d(logTag, "initialize");
		itemDao = new CacheItemDaoImpl(new CacheDbHelper(context,
				new Class[] { CacheItem.class }));
		File cacheDirFile = new File(context.getFilesDir(), dirName);
		if (!cacheDirFile.exists()) {
			cacheDirFile.mkdir();
		}
		// Covers a plain file already occupying the name: it is deleted and the directory is
		// recreated.
		if (!cacheDirFile.isDirectory()) {
			cacheDirFile.delete();
			cacheDirFile.mkdir();
		}
		// The trailing separator lets callers append a file name directly, e.g.
		// ".../files/blccache/" plus a name.
		cacheDir = cacheDirFile.getPath() + File.separator;
		Logger.d(logTag, "initialize | cacheDir = " + cacheDir);
	}

	@Override
	public void startDownload(String url, DownloadObserver observer) {
		Logger.d(logTag, "startDownload | url = " + url);
		if (StringUtil.isEmpty(url)) {
			return;
		}
		// Runs on the shared executor, so this method returns at once. The task gets the same
		// directory and DAO used by lookups and deletes.
		DownloadTask task = new DownloadTask(cacheDir, url, observer, itemDao);
		ThreadPoolManager.EXECUTOR.execute(task);
	}

}
