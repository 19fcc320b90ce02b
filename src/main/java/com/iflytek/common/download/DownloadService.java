/*
 * Queues, runs, pauses, resumes, resets and deletes HTTP downloads for a started-only Android
 * service. handleIntent turns each intent's action code into a numbered message for a
 * DownloadHandler on a dedicated HandlerThread, where the task handlers run. Download callbacks
 * are re-posted the same way, so their handlers run on that thread too. Live tasks sit in
 * runningTasks (with their HttpDownload) or waitingTasks, and each state change is persisted
 * through taskStorage, broadcast by downloadNotifier and shown through remoteHandler, a binder
 * from a bound companion service. After each dispatched message the service stops itself once no
 * messages, running tasks or waiting tasks remain.
 */
package com.iflytek.common.download;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.yd.http.factory.HttpRequestFactory;
import com.iflytek.yd.http.interfaces.HttpContext;
import com.iflytek.yd.http.interfaces.HttpDownload;
import com.iflytek.yd.http.listener.OnHttpDownloadListener;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.system.BaseEnvironment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

import unnamed.DownloadBroadcaster;
import unnamed.DownloadController2;
import unnamed.DownloadHelper;
import unnamed.DownloadInfo2;
import unnamed.DownloadTaskDatabase;
import unnamed.ResultBinder;
import unnamed.ViaFlyLogger;

/**
 * As HttpContext the service hands itself, its proxy host and its credentials to
 * HttpRequestFactory when a download is created; as the listener it receives every download's
 * callbacks.
 */
public class DownloadService extends Service implements HttpContext, OnHttpDownloadListener {
	private static final String TAG = "DownloadService";

	/**
	 * These four collaborators are set in onCreate, three of them through the DownloadController2
	 * singleton.
	 */
	private BaseEnvironment environment;
	private DownloadTaskDatabase taskStorage;
	private DownloadController2 downloadConfig;
	private DownloadBroadcaster downloadNotifier;

	// listen bind service
	private HandlerServiceConnection  connection;
	/**
	 * Monitor for handing over remoteHandler: onServiceConnected notifies on it and handleMessage
	 * waits on it.
	 */
	private Object bindLock = new Object();
	/**
	 * True only while bindService has reported success, so unbindHandlerService never unbinds a
	 * connection that was not made.
	 */
	private boolean serviceBound;
	
	/**
	 * Keyed by the database row id from taskStorage.insert; its size is what canStartDownload
	 * counts against the limits.
	 */
	private HashMap<Long, TaskItem> runningTasks;
	private HashMap<Long, DownloadInfo2> waitingTasks; //DownloadInfo指代任务，当前是否开始下载使用status字段，任务所有者用Type区分，生成文件使用fileName，用服务器给的ETag比较文件是否发生变化，可以断点续传
	
	/**
	 * Every task operation reaches this handler through sendMessageTracked, so it runs on
	 * handlerThread.
	 */
	private DownloadHandler serviceHandler;
	private HandlerThread handlerThread;
	private ResultBinder remoteHandler;

	@Override
	public IBinder onBind(Intent paramIntent) {
		// The service is driven only through startService intents, so binding is refused.
		throw new UnsupportedOperationException("Cannot bind to Download Service");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Binding starts first so the binder has the best chance of arriving before the first
		// message; handleMessage still waits for it if it has not.
		bindHandlerService();
		// The second argument is the thread priority given to the HandlerThread.
		handlerThread = new HandlerThread("Download Handler Thread", 11);
		handlerThread.start();
		serviceHandler = new DownloadHandler(this , handlerThread.getLooper());
		downloadConfig = DownloadController2.getInstance(getApplicationContext());
		environment = downloadConfig.getEnvironment();
		taskStorage = downloadConfig.getTaskDao();
		downloadNotifier = new DownloadBroadcaster(this);
		waitingTasks = new HashMap<Long, DownloadInfo2>();
		runningTasks = new HashMap<Long, TaskItem>();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handleIntent(intent);
		// START_NOT_STICKY means a killed process is not restarted to redeliver anything; stored
		// tasks come back only through the restore action (3).
		return START_NOT_STICKY;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Logging.d(TAG, "onDestroy");
		// Runs on the main thread: running tasks are stopped and saved first, then the binder is
		// released, and quitAndShutdown drops any commands still queued.
		pauseRunningTasks();
		unbindHandlerService();
		serviceHandler.quitAndShutdown();
	}

	/*
	 * 绑定指定服务，用于全局状态同步处理的服务
	 */
	private void bindHandlerService(){
		// Guards against binding twice; the connection object is created once and reused.
		if (!serviceBound) {
			try {
				if(connection == null)
					connection = new HandlerServiceConnection();
				Intent intent = new Intent(this, DownloadHandlerService.class);
				intent.setAction(DownloadHelper.getServiceName("com.iflytek.translate"));
				serviceBound = bindService(intent, connection, Context.BIND_AUTO_CREATE);
			} catch (Exception e) {
				e.printStackTrace();
				serviceBound = false;
			}
		}
	}
	/*
	 * 解绑指定服务，用于全局状态同步处理的服务
	 */
	private void unbindHandlerService(){
		try {
			if (serviceBound) {
				// The flag is cleared before unbinding so a second call is skipped even when
				// unbindService throws.
				serviceBound = false;
				unbindService(connection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * handle task intent
	 * @param intent
	 */
	private void handleIntent(Intent intent){
		if(null == intent){
			return;
		}
		// Each action code becomes a handler message code. For example, action 5 with id 42 posts
		// message 17 carrying Long 42, which ends in pauseTask(42). A missing id extra gives -1,
		// which the visibility, delete and view handlers then try to resolve through the URL.
		int action = intent.getIntExtra("com.iflytek.yd.download.action", 0);
		long taskId = intent.getLongExtra("id", -1L);
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "parseDownloadInfoFromIntent| action = " + action);
		}
		switch (action) {
			// insert a new task
			case 1:{
				// Defaults when extras are absent: visible, range (resumable) on, three retries,
				// row deleted after finishing. The additional_info extra is stored through
				// setRedirectUrl.
				DownloadInfo2 info = new DownloadInfo2();
				String url = intent.getStringExtra("url");
				String fileName = intent.getStringExtra("file_path");
				boolean visibility = intent.getBooleanExtra("visibility", true);
				int type = intent.getIntExtra("type", 0);
				boolean range = intent.getBooleanExtra("range", true);
				String title = intent.getStringExtra("title");
				boolean rename = intent.getBooleanExtra("cover", false);
				boolean deleteDB = intent.getBooleanExtra("delete_db", true);
				boolean foreground = intent.getBooleanExtra("foreground", false);
				int retryCnt = intent.getIntExtra("retry_cnt", 3);
				String additionalInfo = intent.getStringExtra("additional_info");
				
				info.setUrl(url);
				info.setVisibility(visibility);
				info.setSpecifiedPath(fileName);
				info.setType(type);
				info.setRange(range);
				info.setTitle(title);
				info.setRename(rename);
				info.setDeleteDB(deleteDB);
				info.setForeground(foreground);
				info.setRetryCount(retryCnt);
				info.setRedirectUrl(additionalInfo);
				// Tracked sending raises the pending count, so stopSelfIfIdle will not stop the
				// service while this command is queued.
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(11, info));
			}
				break;
			// resume task
			case 2:
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(16, Long.valueOf(taskId)));
				break;
			// restore tasks
			case 3:
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(19));
				break;
			// reset task
			case 4:
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(15, Long.valueOf(taskId)));
				break;
			// pause task
			case 5:
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(17, Long.valueOf(taskId)));
				break;
			// delete task
			case 6:{
				// Only id and URL are carried; the handler looks the id up by URL when the id is
				// negative.
				DownloadInfo2 info = new DownloadInfo2();
				String url = intent.getStringExtra("url");
				info.setId(taskId);
				info.setUrl(url);
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(14, info));
			}
				break;
			// update task visibility
			case 7:{ 
				DownloadInfo2 info = new DownloadInfo2();
				String url = intent.getStringExtra("url");
				boolean visibility = intent.getBooleanExtra("visibility", true);
				info.setVisibility(visibility);
				info.setId(taskId);
				info.setUrl(url);
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(13, info));
			}
				break;
			// restart all tasks
			case 8:
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(18));
				break;
			// update all tasks visibility
			case 9:{
				boolean visibility = intent.getBooleanExtra("visibility", true);
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(12, Boolean.valueOf(visibility)));
			}
				break;
			// update download task is viewed or not
			case 12:{
				DownloadInfo2 info = new DownloadInfo2();
				String url = intent.getStringExtra("url");
				boolean isView = intent.getBooleanExtra("view", false);
				info.setView(isView);
				info.setId(taskId);
				info.setUrl(url);
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(21, info));
			}
				break;
			// update all tasks
			case 1001: 
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(22, Long.valueOf(taskId)));
				break;
			// cancel all notifications
			case 1002: 
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(23, Long.valueOf(taskId)));
				break;
			// cancel one notification
			case 1003: 
				serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(24, Long.valueOf(taskId)));
				break;
			default:
				break;
		}
	}
	/**
	 * Validates the URL, asks DownloadController2 whether it may be downloaded (any non-zero
	 * answer is the error code), inserts a row to obtain the task id, and only then calls
	 * startTask. Every rejection is broadcast with status 5.
	 */
	private void insertTask(DownloadInfo2 info){
		// 把任务添加到数据库
		ViaFlyLogger.logDebug(TAG, "insertDownload");
		// check parameter
		if (null == info || TextUtils.isEmpty(info.getUrl())) {
			// With no usable request there is no task to name, so a fresh info carrying only the
			// error is broadcast.
			DownloadInfo2 emptyInfo = new DownloadInfo2();
			emptyInfo.setStatus(5);
			emptyInfo.setError(801701);
			downloadNotifier.sendError(emptyInfo);
		} else {
			int code = downloadConfig.checkCanDownload(info.getUrl());
			if(code != 0){
				info.setStatus(5);
				info.setError(code);
				downloadNotifier.sendError(info);
				return;
			}
			long id = taskStorage.insert(info);
			// A negative row id means the insert failed, reported as error 905.
			if(id < 0){
				info.setStatus(5);
				info.setError(905);
				downloadNotifier.sendError(info);
				return;
			}
			info.setId(id);
			startTask(info);
		}
		
	}
	/**
	 * Rejects a task that is already running (801704); otherwise it either starts an HttpDownload
	 * at once or parks the task as waiting.
	 */
	private void startTask(DownloadInfo2 info){
		// 启动下载任务
		ViaFlyLogger.logDebug(TAG, "startDownload");
		
		// check has download task
		if(runningTasks.get(info.getId()) != null){
			info.setStatus(5);
			info.setError(801704);
			downloadNotifier.sendError(info);
			return;
		}
		// Read before any change: a waiting task that gets promoted is removed from waitingTasks,
		// and one already waiting is not saved or broadcast again.
		boolean isWaitingTask = waitingTasks.get(info.getId()) != null;
		
		//check can download task
		if(canStartDownload(info)){
			ViaFlyLogger.logDebug(TAG, "startDownload checkCanStartDownload true");
			HttpDownload httpDownload = HttpRequestFactory.newDownloadRequestInstance(info.getId(), info.getType(), this);
			httpDownload.setOnHttpDownloadListener(this);
			httpDownload.start(info.getUrl(), info.getFileName(), info.getSpecifiedPath(), info.isRename(), info.getETag());
			TaskItem taskItem = new TaskItem();
			taskItem.taskInfo = info;
			taskItem.httpDownload = httpDownload;
			// Status codes used throughout: 0 waiting, 1 pending start, 2 started or in progress,
			// 3 finished, 4 paused, 5 error.
			info.setStatus(1);
			runningTasks.put(info.getId(), taskItem);
			taskStorage.save(info);
			if(isWaitingTask){
				waitingTasks.remove(info.getId());
			}
			//notify the start task
			downloadNotifier.sendPending(info);
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
		}else {
			// wait to download
			if(!isWaitingTask){
				info.setStatus(0);
				waitingTasks.put(info.getId(), info);
				taskStorage.save(info);
				// 通知等待任务提示
				downloadNotifier.sendWaiting(info);
				if(info.isVisibility()){
					remoteHandler.updateNotification(info);
				}
			}
		}
	}
	/**
	 * Applies two limits: the overall maximum from getMaxCount and a per-type limit from getLimit.
	 * Example: max 3, type limit 2, two running of which one has this type. Then 2 < 3 holds, 2 >
	 * 2 fails, the same-type count is 1, and 2 > 1 lets it start.
	 */
	private boolean canStartDownload(DownloadInfo2 info){
		// check download task number
		int ret = downloadConfig.getMaxCount();
		int specifieRet = downloadConfig.getLimit(info.getType());
		boolean canStartDownload = false;
		int currentTaskSize = runningTasks.size();
		if(currentTaskSize < ret){
			// If the type limit already exceeds the total running count, the same-type count
			// cannot reach it, so counting is skipped.
			if(specifieRet > currentTaskSize){
				canStartDownload = true;
			}else{
				int currentInfoCount = 0;
				Collection<TaskItem> collection = runningTasks.values();
				for(TaskItem temp : collection){
					if(temp.taskInfo.getType() == info.getType()){
						currentInfoCount++;
					}
				}
				if(specifieRet > currentInfoCount){
					canStartDownload = true;
				}
			}
		}
		return canStartDownload;
	}
	/**
	 * Updates the in-memory copy of a live task. Showing a task refreshes the notification and
	 * saves only when the flag actually changed. Hiding a task always cancels its notification and
	 * writes the flag to the stored row, so tasks that are not live are covered as well.
	 */
	private void updateVisibility(long id, boolean visibility){
		if(taskStorage != null){
			DownloadInfo2 info = null;
			TaskItem taskItem = runningTasks.get(id);
			if (null != taskItem) {
				info = taskItem.taskInfo;
			}else{
				info = waitingTasks.get(id);
			}
			boolean changed = null != info && info.isVisibility() != visibility;
			if (changed) {
				info.setVisibility(visibility);
			}
			if(visibility){
				if (changed) {
					remoteHandler.updateNotification(info);
					taskStorage.save(info);
				}
			}else{
				remoteHandler.cancelNotification(id);
				// The stored row is re-read here, so the database copy is the one that gets saved.
				info = taskStorage.queryById(id);
				if (null != info) {
					info.setVisibility(visibility);
					taskStorage.save(info);
				}
			}
		}
	}
	private void setTaskViewed(long id, boolean isView){
		if(taskStorage != null){
			DownloadInfo2 temp = taskStorage.queryById(id);
			if(null != temp) {
				temp.setView(isView);
				taskStorage.save(temp);
			}
		}
	}
	/**
	 * Only live tasks, waiting and running, are changed and saved; rows held only in the database
	 * keep their flag. All notifications are then refreshed from the collected list or cancelled
	 * together.
	 */
	private void setAllVisibility(boolean visibility){
		if(taskStorage != null){
			ArrayList<DownloadInfo2> lDownloadInfos = new ArrayList<DownloadInfo2>();
			Iterator<DownloadInfo2> iterator = waitingTasks.values().iterator();
			while(iterator.hasNext()){
				DownloadInfo2 temp = iterator.next();
				temp.setVisibility(visibility);
				lDownloadInfos.add(temp);
				taskStorage.save(temp);
			}
			Collection<TaskItem> runningInfos = runningTasks.values();
			Iterator<TaskItem> iteratorRunning = runningInfos.iterator();
			while(iteratorRunning.hasNext()){
				DownloadInfo2 temp = iteratorRunning.next().taskInfo;
				temp.setVisibility(visibility);
				lDownloadInfos.add(temp);
				taskStorage.save(temp);
			}
			if(visibility){
				remoteHandler.updateAll(lDownloadInfos);
			}else{
				remoteHandler.cancelAll();
			}
		}
	}
	/**
	 * Acts only on running tasks; a waiting id is ignored. A range task is saved as paused (4) so
	 * it can resume later. A non-range task cannot resume, so its row and partial file are
	 * deleted. The freed slot is then offered to waiting tasks.
	 */
	private void pauseTask(long id){
		// 暂停下载任务，实现断点下载的功能，文件保留。
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			taskItem.httpDownload.cancel();
			runningTasks.remove(id);
			DownloadInfo2 info = taskItem.taskInfo;
			info.setStatus(4);
			if(info.isRange()){
				taskStorage.save(info);
			}else{
				taskStorage.deleteById(id);
				deleteTempFile(info.getFileName());
			}
			downloadNotifier.sendStopped(info);
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
			startWaitingTasks();
		}
	}
	/**
	 * Reads every stored row. If any row is not finished (status 3), it posts a notification for
	 * an info that has only visibility and the fixed id 1013 set. It then marks each row that is
	 * neither finished nor errored as paused (4), without checking runningTasks.
	 */
	private void updateAllTasks(){
		// 获取所有下载任务信息，状态为非完成状态，就提示下载进度.
		List<DownloadInfo2> infos = taskStorage.queryAll();
		if(infos != null && infos.size() > 0){
			boolean hasUnfinishTask = false;
			for(DownloadInfo2 temp : infos){
				int status = temp.getStatus();
				if(status != 3) {
					hasUnfinishTask = true;
					break;
				}
			}
			if (hasUnfinishTask) {
				DownloadInfo2 info = new DownloadInfo2();
				info.setVisibility(true);
				info.setId(1013L);
				remoteHandler.updateNotification(info);
			}
		}
		if(infos != null && infos.size() > 0){
			for(DownloadInfo2 temp : infos){
				if(temp != null){
					int status = temp.getStatus();
					Logging.d(TAG, "updateAllDownloadTask | info status = " + temp.getStatus());
					if(status != 5 && status != 3) {
						Logging.d(TAG, "app create | update running download task to stop");
						temp.setStatus(4);
						taskStorage.save(temp);
					}
				}
			}
		}
	}
	private void removeAllTasks(){
		remoteHandler.cancelAll();
	}
	private void removeNotification(long id){
		remoteHandler.cancelNotification(id);
	}
	/**
	 * Stops the task if it is running or drops it from the waiting map. It then reloads the row,
	 * clears the error, ETag and byte counts, restores three retries, deletes the partial file and
	 * starts it again. If there is no row, the task is only removed from memory.
	 */
	private void resetTask(long taskId){
		TaskItem taskItem = runningTasks.get(taskId);
		if(taskItem != null){
			taskItem.httpDownload.cancel();
			runningTasks.remove(taskId);
		}else{
			waitingTasks.remove(taskId);
		}
		DownloadInfo2 info = taskStorage.queryById(taskId);
		if(info != null){
			// 重置任务状态和下载进度等参数
			info.setError(0);
			info.setETag(null);
			info.setCurrentBytes(0L);
			info.setTotalBytes(0L);
			info.setRetryCount(3);
			deleteTempFile(info.getFileName());
			startTask(info);
		}
	}
	/**
	 * Reports 901 when the task is already running, 906 when it is already waiting and 903 when it
	 * has no row. A task whose retries are used up goes through resetTask instead. Example: three
	 * failures before transfer take the count from 3 to 0, so the next resume restarts from
	 * scratch with 3 again.
	 */
	private void resumeTask(long id){
		TaskItem taskItem = runningTasks.get(id);
		if (taskItem != null) {
			downloadNotifier.sendErrorCode(901, id);
			return;
		}else if(waitingTasks.get(id) != null){
			// 任务已在等待队列中
			downloadNotifier.sendErrorCode(906, id);
			return;
		}
		DownloadInfo2 info = taskStorage.queryById(id);
		if (null == info) {
			downloadNotifier.sendErrorCode(903, id);
			return;
		}
		if(info.getRetryCount() <= 0){
			resetTask(id);
			return;
		}
		startTask(info);
	}
	/**
	 * Removes the row and broadcasts the removal. The downloaded file is deleted unless the task
	 * had finished (status 3), so completed files stay on disk. If there is no row, no broadcast
	 * is sent and waiting tasks are not advanced.
	 */
	private void deleteTask(long id){
		// 删除下载任务
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			taskItem.httpDownload.cancel();
			runningTasks.remove(id);
		}else{
			waitingTasks.remove(id);
		}
		DownloadInfo2 info = taskStorage.queryById(id);
		if(info != null){
			taskStorage.deleteById(id);
			if (3 != info.getStatus()) {
				deleteTempFile(info.getFileName());
			}
			downloadNotifier.sendRemoved(info);
			
			remoteHandler.cancelNotification(id);
			startWaitingTasks();
		}
	}
	/**
	 * Cancels every running download and empties both maps. It then clears progress, ETag and
	 * files for every stored row, whatever its status, and passes each row to startTask; rows
	 * beyond the limits become waiting. Unlike resetTask, retry counts are left as stored.
	 */
	private void pauseAllTasks(){
		// 停止所有任务，清除进度后重新开始下载所有已保存的任务
		Collection<TaskItem> runningInfos = runningTasks.values();
		Iterator<TaskItem> iteratorRunning = runningInfos.iterator();
		while(iteratorRunning.hasNext()){
			TaskItem taskInfo = iteratorRunning.next();
			taskInfo.httpDownload.cancel();
		}
		runningTasks.clear();
		waitingTasks.clear();
		List<DownloadInfo2> infos = taskStorage.queryAll();
		if(null != infos){
			for(DownloadInfo2 temp : infos){
				temp.setError(0);
				temp.setETag(null);
				temp.setCurrentBytes(0L);
				temp.setTotalBytes(0L);
				deleteTempFile(temp.getFileName());
				startTask(temp);
			}
		}
	}
	private void deleteAllTasks(){
		// 删除所有下载任务
		Iterator<TaskItem> iterator = runningTasks.values().iterator();
		while(iterator.hasNext()){
			TaskItem taskItem = iterator.next();
			taskItem.httpDownload.cancel();
		}
		runningTasks.clear();
		waitingTasks.clear();
		// Rows are read before deleteAll so their file names are still available for deleting the
		// files.
		List<DownloadInfo2> infos = taskStorage.queryAll();
		taskStorage.deleteAll();
		Iterator<DownloadInfo2> iteratorInfo = infos.iterator();
		while(iteratorInfo.hasNext()){
			DownloadInfo2 taskInfo = iteratorInfo.next();
			deleteTempFile(taskInfo.getFileName());
		}
		downloadNotifier.sendAllRemoved();
		 
		// 取消所有任务通知
		remoteHandler.cancelAll();
		
	}
	/**
	 * Only unfinished rows are touched. Resumable, visible rows are started again from their saved
	 * point. Non-resumable rows lose their row and partial file. Resumable but hidden rows stay in
	 * the database untouched.
	 */
	private void restoreTasks(){
		// 继续下载，重新下载任务，与"重置任务"不同，会继续之前断点，
		// 而重置任务则是从头开始下载，并且删除之前下载文件
		List<DownloadInfo2> infos = taskStorage.queryAll();
		if(null == infos || infos.isEmpty()){
			return;
		}
		for(DownloadInfo2 temp : infos){
			if(temp.getStatus() != 3) {
				// 不确定应用进程是否重启，需要把需要断点任务添加到队列。
				if(temp.isRange() && temp.isVisibility()){
					startTask(temp);
				}else if(!temp.isRange() ){
					taskStorage.deleteById(temp.getId());
					deleteTempFile(temp.getFileName());
				}
			}
		}
	}
	/**
	 * Called from onDestroy. Like pauseTask for each running task, except waiting tasks are not
	 * started: the waiting map is just cleared, leaving those rows stored with status 0. One
	 * all-stopped broadcast is sent, and only when something was running.
	 */
	private void pauseRunningTasks(){
		int runningTaskSize = runningTasks.size();
		// 暂停下载任务，实现断点下载的功能，文件保留。
		if(runningTaskSize > 0){
			Iterator<TaskItem> iterator = runningTasks.values().iterator();
			while(iterator.hasNext()){
				TaskItem taskItem = iterator.next();
				taskItem.httpDownload.cancel();
				DownloadInfo2 info = taskItem.taskInfo;
				info.setStatus(4);
				if(info.isRange()){
					taskStorage.save(info);
				}else{
					taskStorage.deleteById(info.getId());
					deleteTempFile(info.getFileName());
				}
			}
			runningTasks.clear();
			waitingTasks.clear();
			downloadNotifier.sendAllStopped();
		}
	}
	/**
	 * Ignores ids no longer running, such as a task already paused or deleted. A retry is used up
	 * only when the task failed before reaching status 2. Example: with 3 retries, a failure while
	 * connecting (status 1) leaves 2, while a failure mid-transfer (status 2) leaves 3.
	 */
	private void handleError(int errorCode, String errorDetail, long id){
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			DownloadInfo2 info = taskItem.taskInfo;
			if(info.getStatus() != 2){
				int retryCount = info.getRetryCount();
				retryCount--;
				info.setRetryCount(retryCount);
			}
			info.setStatus(5);
			info.setError(errorCode);
			// update the task to db
			if(info.isRange()){
				taskStorage.save(info);
			}else{
				taskStorage.deleteById(id);
				deleteTempFile(info.getFileName());
			}		
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
			downloadNotifier.sendError(info);
			// The slot is freed only after the error is stored and broadcast, then handed to the
			// next waiting task.
			runningTasks.remove(id);
			startWaitingTasks();
		}
	}
	/**
	 * Progress changes only the in-memory info; bytes reach the database at the next start, pause,
	 * error or finish save.
	 */
	private void handleProgress(long currentBytes, int percent, long id){
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			DownloadInfo2 info = taskItem.taskInfo;
			info.setStatus(2);
			info.setCurrentBytes(currentBytes);
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
			downloadNotifier.sendRunning(info);
		}
	}
	/**
	 * Saves status 3 with the final file name and broadcasts it before the row is optionally
	 * deleted (deleteDB defaults to true). The slot is freed, and the info is passed last to
	 * remoteHandler.handleTask.
	 */
	private void handleFinish(String fileName, long id){
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			DownloadInfo2 info = taskItem.taskInfo;
			info.setFileName(fileName);
			info.setStatus(3);
			taskStorage.save(info);
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
			downloadNotifier.sendFinished(info);
			if(info.isDeleteDB()){
				taskStorage.deleteById(id);
			}
			runningTasks.remove(id);
			startWaitingTasks();
			remoteHandler.handleTask(info);
		}
	}
	/**
	 * Stores size, MIME type, resolved path and ETag so a paused range task has what it needs to
	 * resume.
	 */
	private void handleStart(long totalBytes, String mimeType, String newpath, String etag, long id){
		TaskItem taskItem = runningTasks.get(id);
		if(taskItem != null){
			DownloadInfo2 info = taskItem.taskInfo;
			info.setStatus(2);
			info.setTotalBytes(totalBytes);
			info.setMimeType(mimeType);
			info.setFileName(newpath);
			info.setETag(etag);
			taskStorage.save(info);
			if(info.isVisibility()){
				remoteHandler.updateNotification(info);
			}
			downloadNotifier.sendStarted(info);
		}
	}
	private void startWaitingTasks(){
		// run task in wait download task; iterate a copy because startTask removes from waitingTasks
		Collection<DownloadInfo2> tempInfo = new ArrayList<DownloadInfo2>(waitingTasks.values());
		Iterator<DownloadInfo2> iterator = tempInfo.iterator();
		// Tasks are taken in HashMap order, not queue order, and the loop stops at the first task
		// that cannot start, even if a later task of another type could.
		while(iterator.hasNext()){
			DownloadInfo2 info = iterator.next();
			if(canStartDownload(info)){
				startTask(info);
			}else{
				break;
			}
		}
	}
	/*
	 * 判断是否可以停止Service
	 */
	private void stopSelfIfIdle() {
		Logging.d(TAG,"checkServiceCanStop");
		// 在回调线程结束中调用，使用此方法，避免线程同步
		if (!serviceHandler.hasPendingMessages()
			&& runningTasks.isEmpty()
			&& waitingTasks.isEmpty()) {
			stopSelf();
			unbindHandlerService();
			if(taskStorage != null)
				taskStorage.close();
		}
	}
	/**
	 * Null or empty names are skipped, and the result of delete is not checked.
	 */
	private void deleteTempFile(String fileName){
		if(!TextUtils.isEmpty(fileName)){
			File file = new File(fileName);
			file.delete();
		}
	}
	
	@Override
	public void onError(int errorCode, String errorDetail, HttpDownload request) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "onError errorCode : " + errorCode);
		}
		if(serviceHandler != null && request != null){
			ErrorInfo errorInfo = new ErrorInfo();
			errorInfo.taskId = request.getId();
			errorInfo.taskType = request.getType();
			errorInfo.errorCode = errorCode;
			errorInfo.errorDetail = errorDetail;
			serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(2, errorInfo));
		}
	}
	@Override
	public void onFinish(String filename, HttpDownload request) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "onFinish filename : " + filename);
		}
		if(serviceHandler != null && request != null){
			DownloadInfo2  downloadInfo = new DownloadInfo2();
			downloadInfo.setId(request.getId());
			downloadInfo.setFileName(filename);
			serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(3, downloadInfo));
		}
	}
	@Override
	public void onProgress(long currentBytes, int percent, HttpDownload request) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "onProgress percent : " + percent + " currentBytes : " + currentBytes);
		}
		if(serviceHandler != null && request != null){
			DownloadInfo2 downloadInfo = new DownloadInfo2();
			downloadInfo.setId(request.getId());
			downloadInfo.setCurrentBytes(currentBytes);
			// arg1 carries the percent and arg2 the task type; the handler reads only arg1.
			serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(4, percent, request.getType(), downloadInfo));
		}
	}
	@Override
	public void onStart(long totalBytes, String mimeType, String newFileName, String eTag, HttpDownload request) {
		if(Logging.isDebugLogging()){
			Logging.d(TAG, "onStart length : "+ totalBytes 
				+ " mimeType : " + mimeType 
				+ " newPath : " + newFileName
				+ " eTag : " + eTag);
		}
		if(serviceHandler != null && request != null){
			DownloadInfo2 downloadInfo = new DownloadInfo2();
			downloadInfo.setId(request.getId());
			downloadInfo.setTotalBytes(totalBytes);
			downloadInfo.setMimeType(mimeType);
			downloadInfo.setFileName(newFileName);
			downloadInfo.setETag(eTag);// just for save to db
			serviceHandler.sendMessageTracked(serviceHandler.obtainMessage(1, downloadInfo));
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public HttpHost getHttpHost() {
		// Proxy host and credentials come from the environment supplied by DownloadController2.
		return environment.getHttpHost();
	}

	@Override
	public UsernamePasswordCredentials getUserPasswordCred() {
		return environment.getUserPasswordCred();
	}
	/**
	 * Carries a download error across to the handler thread; the handler reads only the code, the
	 * detail and the id.
	 */
	static class ErrorInfo{
		long taskId;
		int taskType;
		int errorCode;
		String errorDetail;
	}
	//for service bind
	class HandlerServiceConnection implements ServiceConnection{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			Logging.d(TAG, "HandlerServiceConnection has connected");
			synchronized (bindLock) {
				remoteHandler = (ResultBinder) service;
				// Wakes a handler thread that may be waiting in handleMessage for the binder.
				bindLock.notify();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Until a new connection arrives, each message waits up to one second and is then
			// dropped.
			remoteHandler = null;
		}
		
	}
	/**
	 * Pairs a running task's info with its HttpDownload so the download can be cancelled by task
	 * id.
	 */
	static class TaskItem{
		DownloadInfo2 taskInfo;
		HttpDownload httpDownload;
	}

	/**
	 * Counts the messages it has been given so the service can tell when it is idle. It holds the
	 * service only weakly, so a message arriving after the service is gone is just logged.
	 */
	static class DownloadHandler extends Handler{
		/**
		 * Guarded by the handler's monitor: raised on each successful tracked send, lowered after
		 * each dispatch, and set to zero by clearMessages.
		 */
		private int pendingCount;
		/**
		 * Volatile because sendMessageTracked may read it from threads other than the one that
		 * shuts the handler down.
		 */
		private volatile boolean isShutdown;
		WeakReference<DownloadService> serviceRef;

		public DownloadHandler(DownloadService downloadService , Looper looper) {
			super(looper);
			pendingCount = 0;
			isShutdown = false;
			this.serviceRef = new WeakReference<DownloadService>(downloadService);
		}
		/**
		 * check if there is pending message
		 * @return true if there is pending message
		 */
		public boolean hasPendingMessages(){
			return getPendingCount() > 0;
		}
		/**
		 * exit the message Loop
		 */
		public void quitAndShutdown(){
			// Queued messages are removed and the count reset before the looper quits, then later
			// sends are refused.
			clearMessages();
			Looper looper = getLooper();
			if(looper != null){
				looper.quit();
			}
			isShutdown = true;
		}
		/**
		 * Each message this handler dispatches lowers the count, so every message must be sent
		 * through here to keep the count balanced.
		 */
		public final boolean sendMessageTracked(Message msg){
			boolean result = false;
			if(!isShutdown){
				result = super.sendMessage(msg);
				if(result){
					updatePendingCount(true);
				}
			}
			return result;
		}
		// if has message will remove all
		public void clearMessages(){
			super.removeCallbacksAndMessages(null);
			resetPendingCount();
		}
		public synchronized int getPendingCount(){
			return pendingCount;
		}
		private synchronized void updatePendingCount(boolean increase){
			if(increase){
				pendingCount++;
			}else{
				pendingCount--;
			}
			if(Logging.isDebugLogging()){
				Logging.d(TAG, "add or remove : " + increase + ", current count : " + pendingCount);
			}
		}
		private synchronized void resetPendingCount(){
			pendingCount = 0;
		}
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// this message has been decreased
			updatePendingCount(false);
			DownloadService downloadService = serviceRef.get();
			if(downloadService != null){
				// if has no pending stop the service
				downloadService.stopSelfIfIdle();
			}
		}
		@Override
		public void handleMessage(Message msg) {
			DownloadService downloadService = serviceRef.get();
			if(downloadService == null){
				ViaFlyLogger.logWarn(TAG,"downloadService == null");
				return;
			}
			// wait releases bindLock, letting onServiceConnected set the binder and notify. After
			// at most 1000 ms with no binder, the message is dropped, though dispatchMessage still
			// counts it down.
			synchronized (downloadService.bindLock) {
				if (downloadService.remoteHandler == null) {
					try {
						downloadService.bindLock.wait(1000L);
					} catch (InterruptedException e) {
						ViaFlyLogger.logError(TAG,"InterruptedException");
					}
				}
				if (downloadService.remoteHandler == null) {
					ViaFlyLogger.logWarn(TAG,"mHandlerBinder == null");
					return;
				}
			}
			ViaFlyLogger.logDebug(TAG,"handleMessage " + msg.what);
			switch (msg.what) {
				// download started
				case 1:{
					DownloadInfo2 mdownloadInfo = (DownloadInfo2) msg.obj;
					if(mdownloadInfo != null){
						downloadService.handleStart(mdownloadInfo.getTotalBytes(),
								mdownloadInfo.getMimeType(),
								mdownloadInfo.getFileName(),
								mdownloadInfo.getETag(),
								mdownloadInfo.getId());
					}
				}
					break;
				// download error
				case 2:{
					ErrorInfo errorInfo = (ErrorInfo) msg.obj;
					downloadService.handleError(errorInfo.errorCode,errorInfo.errorDetail, errorInfo.taskId);
				}
					break;
				// download finished
				case 3:{
					DownloadInfo2 downloadInfoFinish  = (DownloadInfo2) msg.obj;
					if(downloadInfoFinish != null){
						downloadService.handleFinish(downloadInfoFinish.getFileName(), downloadInfoFinish.getId());
					}
				}
					break;
				// download progress
				case 4:{
					DownloadInfo2 downloadInfo = (DownloadInfo2) msg.obj;
					if(downloadInfo != null){
						downloadService.handleProgress(downloadInfo.getCurrentBytes(), msg.arg1, downloadInfo.getId());
					}	
				}
					break;
				case 11:{
					DownloadInfo2 info = (DownloadInfo2) msg.obj;
					downloadService.insertTask(info);
				}
					break;
				case 12:
					downloadService.setAllVisibility(((Boolean)msg.obj).booleanValue());
					break;
				case 13:{
					DownloadInfo2 visibilityInfo = (DownloadInfo2) msg.obj;
					long id = visibilityInfo.getId();
					// A negative id, the -1 default for a missing extra, is looked up by URL. If
					// no row matches, it stays negative and deleteTask finds nothing to act on.
					if (id < 0 && visibilityInfo.getUrl() != null) {
						DownloadInfo2 temp = downloadService.taskStorage.queryByUrl(visibilityInfo.getUrl());
						if (null != temp) {
							id = temp.getId();
						}
					}
					downloadService.updateVisibility(id, visibilityInfo.isVisibility());
				}
					break;
				case 14:{
					DownloadInfo2 deleteInfo = (DownloadInfo2) msg.obj;
					long id = deleteInfo.getId();
					if (id < 0 && deleteInfo.getUrl() != null) {
						DownloadInfo2 temp = downloadService.taskStorage.queryByUrl(deleteInfo.getUrl());
						if (null != temp) {
							id = temp.getId();
						}
					}
					downloadService.deleteTask(id);
				}
					break;
				case 15:
					downloadService.resetTask(((Long)msg.obj).longValue());
					break;
				case 16:
					// resume task
					downloadService.resumeTask(((Long)msg.obj).longValue());
					break;
				case 17:
					downloadService.pauseTask(((Long)msg.obj).longValue());
					break;
				case 18:
					downloadService.pauseAllTasks();
					break;
				case 19:
					// restore task
					downloadService.restoreTasks();
					break;
				// No intent action in handleIntent maps to message 20.
				case 20:
					downloadService.deleteAllTasks();
					break;
				case 21:{
					DownloadInfo2 updateVisibilityInfo = (DownloadInfo2) msg.obj;
					if (null != updateVisibilityInfo) {
						long id = updateVisibilityInfo.getId();
						// Same negative-id lookup by URL as the visibility and delete messages.
						if (id < 0 && updateVisibilityInfo.getUrl() != null) {
							DownloadInfo2 temp = downloadService.taskStorage.queryByUrl(updateVisibilityInfo.getUrl());
							if (null != temp) {
								id = temp.getId();
							}
						}
						downloadService.setTaskViewed(id, updateVisibilityInfo.isView());
					}
				}
					break;
				case 22:
					downloadService.updateAllTasks();
					break;
				case 23:
					downloadService.removeAllTasks();
					break;
				case 24:
					downloadService.removeNotification(((Long)msg.obj).longValue());
					break;
				default:
					break;
			}
		}
	}
}
