/*
 * Turns download commands into intents for DownloadService and reads task records from a local
 * task database. Each command intent carries an integer action code under one shared key, plus a
 * task id, URL or start parameters. checkCanDownload combines a storage and network check with the
 * status of any stored task for the URL. The result is one code, where 0 means the download may go
 * ahead. A single instance is created lazily, holding the application context and one task
 * database.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.SparseIntArray;

import com.iflytek.common.download.DownloadService;
import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.util.system.BaseEnvironment;
import com.iflytek.yd.util.system.SDCardHelper;

import java.util.ArrayList;

public class DownloadController2 {

	private boolean forceSingle = false;
	/**
	 * Created on the first getInstance call and returned unchanged afterwards, so the Context
	 * passed on later calls is ignored.
	 */
	private static DownloadController2 instance;
	private Context appContext;
	private BaseEnvironment environment;
	private AppConfig appConfig;
	private int maxCount;
	private SparseIntArray limits;
	private String packageName;
	private boolean  debugMode = false;

	private DownloadTaskDatabase taskDao;

	public BaseEnvironment getEnvironment() {
		return environment;
	}

	public static DownloadController2 getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadController2(context);
		}
		return instance;
	}

	public int getMaxCount() {
		// A zero or negative maxCount falls back to 20.
		return this.maxCount > 0 ? this.maxCount : 20;
	}

	public int getLimit(int type) {
		// A null map gives 20 directly; SparseIntArray.get returns 0 for an unmapped type, which
		// the next line also turns into 20 (for example, an unmapped type 3 reads 0 and returns
		// 20).
		int limit = limits == null ? 20 : limits.get(type);
		limit = limit > 0 ? limit : 20;
		return limit;
	}

	private DownloadController2(Context context) {
		// The singleton keeps only the application context, so it does not hold on to the Activity
		// or Service that first asked for it.
		appContext = context.getApplicationContext();
		environment = AppEnvironment.getInstance(context);
		appConfig = AppEnvironment.getInstance(context).getAppConfig();
		packageName = context.getApplicationInfo().packageName;
		taskDao = new DownloadTaskDatabase(context);
	}

	/**
	 * 启动下载
	 */
	public void startDownload(String title, String url, String filePath, boolean visibility,boolean foreground, int type, boolean isRange, boolean isCover, boolean isDeleteDB) {
		Intent intent = new Intent(appContext, DownloadService.class);
		// Code 1 selects the start command; the other command methods reuse this key with codes 2,
		// 4, 5, 6, 12, 1002 and 1003.
		intent.putExtra("com.iflytek.yd.download.action", 1);
		intent.putExtra("url", url);
		intent.putExtra("file_path", filePath);
		intent.putExtra("visibility", visibility);
		intent.putExtra("foreground", foreground);
		intent.putExtra("type", type);
		intent.putExtra("title", title);
		intent.putExtra("range", isRange);
		intent.putExtra("cover", isCover);
		intent.putExtra("delete_db", isDeleteDB);
		appContext.startService(intent);
	}

	/**
	 * 恢复下载
	 */
	public void resumeDownload(long id) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 2);
		intent.putExtra("id", id);
		appContext.startService(intent);
	}

	/**
	 * 重新下载
	 */
	public void resetDownload(long id) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 4);
		intent.putExtra("id", id);
		appContext.startService(intent);
	}

	/**
	 * 暂停下载
	 */
	public void pauseDownload(long id) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 5);
		intent.putExtra("id", id);
		appContext.startService(intent);
	}

	public void removeByUrl(String url) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 6);
		intent.putExtra("url", url);
		appContext.startService(intent);
	}

	public void pauseAll() {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 1002);
		appContext.startService(intent);
	}

	public void deleteDownload(long id) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 1003);
		intent.putExtra("id", id);
		appContext.startService(intent);
	}

	public void viewDownload(long id, String path, boolean view) {
		Intent intent = new Intent(appContext, DownloadService.class);
		intent.putExtra("com.iflytek.yd.download.action", 12);
		intent.putExtra("id", id);
		// The path travels under the same "url" key that the start and remove commands use.
		intent.putExtra("url", path);
		intent.putExtra("view", view);
		appContext.startService(intent);
	}

	public ArrayList<DownloadInfo2> getDownloadList() {
		ArrayList<DownloadInfo2> infoList = null;
		// Returns null when there is no DAO, and otherwise a list that may be empty.
		if (taskDao != null) {
			ArrayList<DownloadInfo2> tmpList = taskDao.queryAll();
			// Every query method of the DAO calls open first, so closing after each read does not
			// block the next query.
			taskDao.close();
			infoList = new ArrayList<DownloadInfo2>();
			if (tmpList != null && tmpList.size() > 0) {
				for (DownloadInfo2 task : tmpList) {
					// Tasks of type 9 are left out of the list shown to callers.
					if (task.getType() != 9) {
						infoList.add(task);
					}
				}
			}
		}
		return infoList;
	}

	public DownloadInfo2 getDownloadByUrl(String url) {
		// Returns the first stored row for the URL, or null when none matches.
		DownloadInfo2 task = taskDao.queryByUrl(url);
		taskDao.close();
		return task;
	}

	public DownloadInfo2 getDownloadById(long taskId) {
		DownloadInfo2 task = taskDao.queryById(taskId);
		taskDao.close();
		return task;
	}

	/**
	 * Example: SD card ready, network up and a stored task for the URL with status 2 gives 0 from
	 * checkEnvironment, then 901.
	 */
	public int checkCanDownload(String url) {
		int statusCode = checkEnvironment(0);
		if (statusCode == 0) {
			statusCode = getDownloadStatusCode(url);
		}
		return statusCode;
	}

	public int checkEnvironment(int type) {
		int status = 0;

		// The SD card is checked before the network, so a missing card reports 801801 even when
		// the network is also down.
		if (!SDCardHelper.checkSDCardStatus())
			status = 801801;
		else if (!environment.isNetworkAvailable()) {
			status = 900;
		} else if (type == 3) {
			// Only types 3 and 8 check free space, needing 6 MiB and 12 MiB; type 8 with 10 MiB
			// free returns 801802, and other types skip the space check.
			if (SDCardHelper.getAvailableSpace(SDCardHelper.getExternalStorageDirectory()) < 6 * 1024 * 1024) // 6M
				status = 801802;
		} else if (type == 8) {
			if (SDCardHelper.getAvailableSpace(SDCardHelper.getExternalStorageDirectory()) < 12 * 1024 * 1024) // 12M
				status = 801802;
		}
		return status;
	}

	public int getDownloadStatusCode(String url) {
		int status = 0;
		DownloadInfo2 info = getDownloadByUrl(url);
		if (info != null) {
			// Status 2 maps to 901, status 4 or 5 to 902, and any other stored status to 904; with
			// no stored task the result stays 0.
			switch (info.getStatus()) {
				case 2:
					status = 901;
					break;
				case 4:
				case 5:
					status = 902;
					break;
				default:
					status = 904;
					break;
			}
		}
		return status;
	}

	public DownloadTaskDatabase getTaskDao() {
		return this.taskDao;
	}
}
