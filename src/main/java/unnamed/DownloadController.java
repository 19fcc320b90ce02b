/*
 * Acts as an app-wide front end for downloads: callers start, pause, resume, remove and query
 * tasks by URL, and the work goes to a DownloadController2 task manager keyed by task id. Before
 * starting or resuming, it asks the task manager to check the environment and turns codes 900,
 * 801801 and 801802 into listener errors instead. Download and install progress arrives as
 * broadcasts, which a receiver registered once at construction routes to the status listeners.
 * getInstance must run before the singleton is first built, because the constructor reads the
 * stored application context.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.system.SDCardHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadController implements OperationListener {

	/**
	 * Overwritten on every getInstance call; the constructor uses it for the task manager and the
	 * receiver.
	 */
	private static Context appContext;

	/**
	 * Holder.instance is built when getInstance first reads it, after appContext has been
	 * assigned; class initialization makes that happen once.
	 */
	static class Holder {
		static DownloadController instance = new DownloadController();
	}

	private DownloadReceiver receiver;
	/**
	 * Keeps registerReceiver from adding the receiver to the context more than once per instance.
	 */
	private boolean registered = false;

	private DownloadController2 taskManager;

	/**
	 * Tag-keyed listeners for status, install and error broadcasts; the concurrent map lets
	 * listeners be added or removed while a notify loop iterates, without
	 * ConcurrentModificationException.
	 */
	private ConcurrentHashMap<String, DownloadStatusListener> statusListeners;

	/**
	 * Tag-keyed callbacks that notifyError calls for every onResult.
	 */
	private ConcurrentHashMap<String, OperationCallback> errorListeners;

	/**
	 * 下载状态监听接口
	 */
	public interface DownloadStatusListener {

		public void onInstall(Intent intent);

		public void onStatus(Intent intent);

		public void onError(int errorCode, Intent errorIntent);

	}

	/**
	 * Ignores a null tag or listener, which ConcurrentHashMap would reject; reusing a tag replaces
	 * the earlier listener.
	 */
	public void addStatusListener(String tag, DownloadStatusListener listener) {
		if (tag == null || listener == null)
			return;
		statusListeners.put(tag, listener);
	}

	public void removeStatusListener(String tag) {
		if (tag == null)
			return;
		if (statusListeners.containsKey(tag)) {
			statusListeners.remove(tag);
		}
	}

	/**
	 * Calls onInstall on each registered status listener with the broadcast intent, in the map's
	 * undefined iteration order.
	 */
	public void notifyInstall(Intent intent) {
		if (null != this.statusListeners && statusListeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadStatusListener>> it = statusListeners
					.entrySet().iterator();
			Map.Entry<String, DownloadStatusListener> entry;
			DownloadStatusListener listener;	
                while (it.hasNext()) {
                    entry = it.next();
                        listener = entry.getValue();
						if (null != listener) {
							listener.onInstall(intent);
						}
                   
			}
		}
	}

	/**
	 * 操作结果回调接口
	 */
	public interface OperationCallback {

		/**
		 * 操作下载错误的回调接口
		 */
		public void onError(OperationInfo operationInfo, int type, int errorCode);
	}

	/**
	 * DownloadController的单例实例
	 * 
	 * @param context
	 *            context
	 * @return DownloadController实例
	 */
	public static DownloadController getInstance(Context context) {

		// Only the application context is stored, so the static field keeps no reference to the
		// caller's activity or service.
		appContext = context.getApplicationContext();
		return Holder.instance;
	}

	private DownloadController() {

		// The task manager and registerReceiver both read appContext, which getInstance sets
		// before touching Holder.
		taskManager = DownloadController2.getInstance(appContext);
		registerReceiver();
		statusListeners = new ConcurrentHashMap<String, DownloadStatusListener>();
		errorListeners = new ConcurrentHashMap<String, OperationCallback>();
	}

	/**
	 * 下载应用
	 * @param fileName
	 *            fileName
	 * @param url
	 *            url
	 */
	public void startDownloadApp(String fileName, String url) {

		// Uses type 1 with a null path, so a new task gets external storage /download as its
		// folder and shows its notification.
		if (url == null) {
			Logging.d("DownloadController", "startDownloadApp | download url is null");
			return;
		}
		Logging.d("DownloadController", "startDownloadApp url = " + url);
		startDownload(1, url, null , fileName);
	}

	/**
	 * 恢复下载的接口
	 * @param url
	 *            url
	 */
	public void resumeDownloadTask(String url) {
		if (url == null) {
			Logging.d("DownloadController", "resumeDownloadTask | url is null");
			return;
		}
		DownloadInfo2 info = queryDownloadTask(url);
		if (info == null) {
			Logging.d("DownloadController", "resumeDownloadTask | info is null");
			return;
		}
		if (taskManager != null) {

			// Checks the environment for the stored task's own type; codes 900, 801801 and 801802
			// reach status listeners with an empty intent and the task stays paused, while any
			// other code resumes by task id.
			int errorCode = taskManager.checkEnvironment(info.getType());

			switch (errorCode) {

			case 900:

			case 801801:

			case 801802:

				Logging.d("DownloadController", "download error | errorCode = "
						+ errorCode);
				Intent intent = new Intent();

				notifyErrorIntent(errorCode, intent);

				break;

			default:
				taskManager.resumeDownload(info.getId());
			}
		}
	}

	/**
	 * 删除任务的接口
	 * @param url
	 *            url
	 */
	public void removeDownloadTask(String url) {

		if (url == null) {
			Logging.d("DownloadController", "removeDownloadTask | url is null");
			return;
		}
		if (taskManager != null) {
			taskManager.removeByUrl(url);
		}
	}

	/**
	 * 暂停下载
	 * @param url
	 *            url
	 */
	public void pauseDownloadTask(String url) {

		if (url == null) {
			Logging.d("DownloadController", "pauseDownloadTask | url is null");
			return;
		}
		DownloadInfo2 info = queryDownloadTask(url);
		if (info == null) {
			Logging.d("DownloadController", "pauseDownloadTask | info is null");
			return;
		}
		if (taskManager != null)
			taskManager.pauseDownload(info.getId());
	}

	/**
	 * 查询下载状态
	 * @param url
	 *            url
	 * @return DownloadInfo2
	 */
	public DownloadInfo2 queryDownloadTask(String url) {
		// Returns null when url is null, the task manager is missing or no task has this URL.
		DownloadInfo2 info = null;
		if (url == null) {
			Logging.d("DownloadController", "queryDownloadTask | url is null");
			return info;
		}
		if (taskManager != null) {

			info = taskManager.getDownloadByUrl(url);
		}
		return info;
	}

	/**
	 * 获取当前所有任务
	 * @return ArrayList<DownloadInfo2>
	 */
	public ArrayList<DownloadInfo2> getAllTasks() {
		return taskManager != null ? taskManager.getDownloadList() : null;
	}

	/**
	 * 清理任务
	 */
	public void clearTasks() {
		// Pauses every task; nothing is deleted.
		if (taskManager != null)
			taskManager.pauseAll();
	}

	/**
	 * id删除任务
	 * @param id
	 *            id
	 */
	public void deleteTask(long id) {
		if (taskManager != null)
			taskManager.deleteDownload(id);
	}

	/**
	 * 修改通知栏显示与隐藏
	 * @param url
	 *            url
	 * @param isView
	 *            isView
	 */
	public void setViewFlag(String url, boolean isView) {

		if (url == null) {
			Logging.d("DownloadController", "changeDownloadTaskViewFlag | url is null");
			return;
		}

		DownloadInfo2 info = queryDownloadTask(url);
		if (info == null) {
			Logging.d("DownloadController", "changeDownloadTaskViewFlag | info is null");
			return;
		}
		if (taskManager != null) {

			// The task is looked up first so its id can be passed along with the URL and the flag.
			taskManager.viewDownload(info.getId(), url, isView);
		}
	}

	/**
	 * 开始安装应用
	 * @param appFilePath
	 *            appFilePath
	 */
	public void installApk(String appFilePath) {

		InstallManager.getInstance(appContext).install(appFilePath);
	}

	/**
	 * Every result from the operation layer, success codes included, is forwarded unchanged to the
	 * error callbacks.
	 */
	@Override
	public void onResult(int errorCode, OperationInfo operationInfo,
			long requestId, int type) {

		Logging.d("DownloadController", "blc onResult | errorCode = " + errorCode);

		notifyError(operationInfo, type, errorCode);

	}

	public void notifyError(OperationInfo operationInfo,
			int type, int errorCode) {

		if (null != this.errorListeners && errorListeners.size() > 0) {
			Iterator<Map.Entry<String, OperationCallback>> it = errorListeners
					.entrySet().iterator();
			Map.Entry<String, OperationCallback> entry;
			OperationCallback listener;
			while (it.hasNext()) {
				entry = it.next();

				listener = entry.getValue();
				if (null != listener) {
					listener.onError(operationInfo, type, errorCode);
				}

			}
		}
	}

	public void notifyStatus(Intent intent) {
		if (null != this.statusListeners && statusListeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadStatusListener>> it = statusListeners
					.entrySet().iterator();
			Map.Entry<String, DownloadStatusListener> entry;
			DownloadStatusListener listener;
			while (it.hasNext()) {
				entry = it.next();

				listener = entry.getValue();
				if (null != listener) {
					listener.onStatus(intent);
				}

			}
		}
	}

	/**
	 * Calls onError on each status listener; the intent may be null (codes 906, 901, 907 from
	 * startDownload) or empty (environment errors), so listeners cannot count on extras.
	 */
	public void notifyErrorIntent(int errorCode, Intent intent) {
		if (null != this.statusListeners && statusListeners.size() > 0) {
			Iterator<Map.Entry<String, DownloadStatusListener>> it = statusListeners
					.entrySet().iterator();
			Map.Entry<String, DownloadStatusListener> entry;
			DownloadStatusListener listener;
			while (it.hasNext()) {
				entry = it.next();

				listener = entry.getValue();
				if (null != listener) {
					listener.onError(errorCode, intent);
				}

			}
		}
	}

	public void onTaskChanged(DownloadInfo2 info, String action) {

	}

	/**
	 * Example: a URL whose stored task has status 3 and whose file exists with length equal to
	 * getTotalBytes reports 907 and downloads nothing; if the file is shorter or missing, the task
	 * is reset instead.
	 */
	private void startDownload(int type, String url, String filePath, String filename) {
		
		int errorCode = taskManager.checkEnvironment(type);

		switch (errorCode) {

		case 900:

		case 801801:

		case 801802:

			Logging.d("DownloadController", "download error | errorCode = " + errorCode);
			Intent intent = new Intent();

			notifyErrorIntent(errorCode, intent);

			break;

		default:
			
			// An existing task for this URL decides the outcome: status 0 reports 906, 1 or 2
			// report 901, 3 checks the finished file, and any other status resumes by id; only an
			// unknown URL creates a new task.
			DownloadInfo2 info = taskManager.getDownloadByUrl(url);	
			if (info != null) {

				int status = info.getStatus();

				switch (status) {
				case 0:

					Logging.d("DownloadController", "download task out of max download queue, waiting");

					notifyErrorIntent(906, null);

					return;
				case 1:
							
				case 2:

					Logging.d("DownloadController", "download task already exist");

					notifyErrorIntent(901, null);

					return;
				case 3:

					// With an empty stored file name the method returns without notifying or
					// resetting.
					if (!TextUtils.isEmpty(info.getFileName())) {

						File apkFile = new File(info.getFileName());
												
						// 文件已完整存在则不再下载
						if (apkFile.exists() && apkFile.length() == info.getTotalBytes()) {	
										
							notifyErrorIntent(907, null);
						} else {
							
							long id = info.getId();
							
							// When the file is missing or incomplete, the task is reset and fetched
							// again.
							taskManager.resetDownload(id);
						}
					}

					return;

				default:

					long id = info.getId();

					// For any other status the old task id is passed with needResume set, so it
					// goes to resumeDownload.
					startDownloadTask(type, url, filePath, filename, id, true);

					return;
				}
			} else {

				startDownloadTask(type, url, filePath, filename, -1, false);
				break;
			}
		}
	}

	private void startDownloadTask(int type, String url, String path, String filename, long id,
			boolean needResume) {

		// True only when the caller supplied a path; types 1 and 7 and the default branch show the
		// notification regardless.
		boolean hideNotification = path != null;

		// The type's default folder is created even when a custom path is given or the task is
		// only resumed.
		ensureDownloadDir(type);

		switch (type) {
		case 1:

		case 7:

			Logging.d("DownloadController", "start download app");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {
				if (path == null) {
					path = SDCardHelper.getExternalStorageDirectory() + "/download";
				}
				hideNotification = false;
				taskManager.startDownload(filename, url, path, true,
						false, type, true, hideNotification, false);
			}

			break;

		case 2:

		case 3:

		case 8:

			Logging.d("DownloadController", "start download resource");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {
				if (path == null) {
					path = SDCardHelper.getExternalStorageDirectory() + "/download";
				}
				taskManager.startDownload(filename, url, path, true,
						false, type, true, hideNotification, false);
			}
			break;

		case 4:

			Logging.d("DownloadController", "start download theme package");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {
				if (path == null) {
					path = SDCardHelper.getExternalStorageDirectory() + "/download";
				}
				taskManager.startDownload(filename, url, path, true,
						false, type, true, hideNotification, false);
			}
			break;

		case 5:

		case 6:

			Logging.d("DownloadController", "start download music");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {

				if (path == null) {
					path = SDCardHelper.getExternalStorageDirectory() + "/ViaFly/Music";
				}
				taskManager.startDownload(filename, url, path, true,
						false, type, true, hideNotification, false);
			}
			break;

		case 9:

		case 10:

			Logging.d("DownloadController", "start download adapter file");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {

				// Types 9 and 10 get no default path, so a null path is passed through, and the
				// fourth argument is false here while the other branches pass true.
				taskManager.startDownload(filename, url, path, false,
						false, type, true, hideNotification, false);
			}
			break;

		default:

			Logging.d("DownloadController", "start download default");

			if (needResume) {
				taskManager.resumeDownload(id);
			} else {
				// This branch uses a root-relative /download, not the external storage folder that
				// ensureDownloadDir creates.
				if (path == null) {
					path = "/download";
				}
				taskManager.startDownload(filename, url, path, true,
						false, type, true, false, false);
			}
			break;
		}
	}

	/**
	 * Music types 5 and 6 use ViaFly/Music under external storage and all other types use
	 * download; the result of mkdirs is not checked.
	 */
	private void ensureDownloadDir(int type) {

		File file;
		String dir = "";

		switch (type) {
		case 5:

		case 6:
			dir = SDCardHelper.getExternalStorageDirectory() + "/ViaFly/Music";
			break;
		default:
			dir = SDCardHelper.getExternalStorageDirectory() + "/download";
			break;
		}

		file = new File(dir);

		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * Filters download lifecycle actions plus install start and complete; handleBroadcast sorts
	 * them into error, install and status callbacks.
	 */
	private void registerReceiver() {
		if (!registered) {

			IntentFilter filter = new IntentFilter();

			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.allremoved");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.allstopped");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.error");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.finished");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.pendding");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.removed");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.running");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.started");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.stopped");
			filter.addAction("com.iflytek.translatecom.iflytek.yd.download.waiting");
			filter.addAction("com.iflytek.translate.action.install_start");
			filter.addAction("com.iflytek.translate.install_complete");

			receiver = new DownloadReceiver();

			appContext.registerReceiver(receiver, filter);

			registered = true;
		}
	}

	class DownloadReceiver extends BroadcastReceiver {
		private DownloadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {	

			ViaFlyLogger.logDebug("DownloadController", "BroadcastReceiver onReceive, intent's action " + intent.getAction());

			handleBroadcast(intent);
		}
	}

	/**
	 * Error broadcasts carry error_code, read as 0 when absent; the two install actions go to
	 * onInstall and every other filtered action to onStatus.
	 */
	private void handleBroadcast(Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}

		String action = intent.getAction();
		if (action.equals("com.iflytek.translatecom.iflytek.yd.download.error")) {
			Logging.d("DownloadController", "ACTION_DOWNLOAD_ERROR");
			
			int errorCode = intent.getIntExtra("error_code", 0);		
			notifyErrorIntent(errorCode, intent);			
		} else if (action.equals("com.iflytek.translate.action.install_start")
				|| action.equals("com.iflytek.translate.install_complete")) {
			Logging.d("DownloadController", "ACTION INSTALL STATUS CHANGED");
			notifyInstall(intent);
		} else {
			Logging.d("DownloadController", "ACTION DOWNLOAD STATUS CHANGED");
			notifyStatus(intent);
		}
	}

	/**
	 * Returns -1 when no task has this URL, otherwise the stored status code.
	 */
	public int getTaskStatus(String url) {
		int status = -1;
		DownloadInfo2 info = taskManager.getDownloadByUrl(url);
		if(info!=null){
			status = info.getStatus();
		}
		return status;
	}
}
