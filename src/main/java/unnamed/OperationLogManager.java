/*
 * Collects operation, statistic and crash logs, moves them into files on a dedicated
 * HandlerThread, and uploads them through a task service on a daily alarm. Public methods lock the
 * buffer they touch and post messages, and LogHandler runs the file work in posting order,
 * starting with initialize. Uploads go in priority order: the high file first, then the normal
 * file, then the low file only on WIFI. Each file's position holds the request id of its in-flight
 * upload, and uploadCallback resets it, deleting the sent lines on success.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.http.interfaces.HttpContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.auth.UsernamePasswordCredentials;

public class OperationLogManager {
	private final static String TAG = "OperationLogManager";
	/**
	 * Message ids dispatched by LogHandler; each one maps to a single private method run on the
	 * log thread.
	 */
	private final static int MSGID_INITLOG = 0x0000;
	private final static int MSGID_ROTATESTATLOG = 0x0001;
	private final static int MSGID_UPLOADLOG = 0x0002;
	private final static int MSGID_FLUSHSTATLOG = 0x0003;
	private final static int MSGID_FLUSHOPLOG = 0x0004;
	private final static int MSGID_APPENDHIGHLOG = 0x0005;

	/**
	 * Most lines read per upload; it is also the size above which flushOpLog drops 1000 lines from
	 * the normal and low files.
	 */
	private final static int BLOCK_COUNT_YPNLOG = 2000;
	/**
	 * Threshold for an early flush. For example, the fifth buffered record posts MSGID_FLUSHOPLOG,
	 * and the fifth stat update posts MSGID_FLUSHSTATLOG.
	 */
	private final static int MAX_COUNT_LOG = 5;

	private static OperationLogManager instance;
	private StatLogFile statFile;
	private LogFile opLogFile; // 通用日志
	private LogFile highLogFile; // 高优先级日志
	private LogFile lowLogFile; // 低优先级日志
	private CrashLogFile crashLogFile;
	/**
	 * Counts appendStatLog calls since the last flush, not the sum of their counts.
	 */
	private int statCount = 0; // 待存储的统计日志计数
	private ArrayList<BaseLogRecord> pendingLogs;
	private HashMap<String, Integer> statCounts;
	private LogHandler logHandler;
	private Looper looper;
	private LogReceiver logReceiver;
	private TaskService uploader;
	private GrayControl grayControl;
	private AppEnvironment appEnvironment;
	private Context context;
	/**
	 * Set on a failed upload or a missing network, cleared when a ForbidInfo reply arrives;
	 * triggerNetConnect retries only while it is true.
	 */
	private boolean uploadFailed = false;

	/**
	 * Matches requestId against each file's stored position to find which upload finished. Unknown
	 * ids are logged and ignored without touching any file.
	 */
	private OperationListener uploadCallback = new OperationListener() {
		@Override
		public void onResult(int errorCode, OperationInfo result,
				long requestId, int serviceId) {
			LogFile upLogFile = null;
			if (requestId == opLogFile.getPosition()) {
				upLogFile = opLogFile;
			} else if (requestId == highLogFile.getPosition()) {
				upLogFile = highLogFile;
			} else if (requestId == lowLogFile.getPosition()) {
				upLogFile = lowLogFile;
			} else {
				Log.e(TAG, "upload error requestId =" + requestId);
				return;
			}

			// A null result with a positive error code marks the upload for retry; the lines stay
			// in the file.
			if (null == result && errorCode > 0) {
				uploadFailed = true;
				Log.e(TAG, "upload errorCode=" + errorCode);
			} else if (null != result && result instanceof ForbidInfo) {
				uploadFailed = false;
				ForbidInfo res = (ForbidInfo) result;
				// On success, the line count saved in maxLines at upload start is deleted from the
				// file.
				if (res.isSuccessful()) {
					//删除所有上传行
					upLogFile.deleteLines(upLogFile.getMaxLines());
					// Only the normal file's reply updates the forbidden hours, and it stores them
					// in SettingStore so initialize can restore them. A low-file success clears
					// the crash file when crash upload is on, because crash entries are sent with
					// low uploads.
					if (upLogFile == opLogFile) {
						// 只有普通日志的回应可决定黑小时
						SettingStore.getInstance().putString(
								"com.iflytek.translateIFLY_RUNCONFIG_FORBITTIME",
								res.getForbidTime());
						grayControl.applyForbitHours(res.getForbidTime());
					} else if (upLogFile == lowLogFile) {
						if (grayControl.isUpCrashLog()) {
							// 上传文件只有为gray的设备才需要清掉日志.
							crashLogFile.clearCrashLogs();
						}
					}
				} else {
					Log.e(TAG, "upload error=" + res.getDesc());
					//收到未知结果 立即清除状态 不继续发送
				}

			}
			// Runs after failures and unsuccessful replies as well, so the file never stays marked
			// as uploading. With position 0, the next upload reads the file again.
			upLogFile.setMaxLines(0);
			upLogFile.setPosition(0);
		}
	};

	/**
	 * Supplies the uploader's context, and fetches credentials and host from appEnvironment on
	 * each call.
	 */
	private HttpContext httpContext = new HttpContext() {

		@Override
		public Context getContext() {
			return context;
		}

		@Override
		public UsernamePasswordCredentials getUserPasswordCred() {
			return appEnvironment.getUserPasswordCred();
		}

		@Override
		public HttpHost getHttpHost() {
			return appEnvironment.getHttpHost();
		}
	};

	/**
	 * Starts the worker thread, whose second argument is the thread priority. MSGID_INITLOG is
	 * queued first, so initialize runs before any other message. The files stay null until then,
	 * which flushOpLog and uploadLog check for.
	 */
	private OperationLogManager(Context context, AppEnvironment appEnvironment) {
		this.context = context.getApplicationContext();
		this.appEnvironment = appEnvironment;
		HandlerThread handlerthread = new HandlerThread("OperationLogManager",
				2);
		handlerthread.start();
		this.looper = handlerthread.getLooper();
		logHandler = new LogHandler(looper);
		logReceiver = new LogReceiver();
		grayControl = new GrayControl();
		pendingLogs = new ArrayList<BaseLogRecord>();
		statCounts = new HashMap<String, Integer>();
		logHandler.sendMessage(logHandler.obtainMessage(MSGID_INITLOG));
	}

	static public synchronized OperationLogManager getInstance(
			Context context, AppEnvironment appEnvironment) {
		if (instance == null)
			instance = new OperationLogManager(context, appEnvironment);
		return instance;
	}

	/**
	 * Drops null records and those rejected by grayControl.shouldUpload, judged on their toString
	 * text. Level 5 records go to the high file as strings through the handler; other levels are
	 * buffered and flushed once 5 are pending.
	 */
	public void appendOpLog(BaseLogRecord oplog) {
		if (null == oplog) {
			Log.d(TAG, "appendOpLog NULL.");
			return;
		}
		synchronized (pendingLogs) {
			String logstr = oplog.toString();
			if(!grayControl.shouldUpload(logstr)){
				Log.d(TAG,"appendOpLog GrayControl ignore.");
				return;
			}

			// 级别5为高优先级日志, 直接上传
			if(oplog.getLevel() == 5) {
				Message msg = this.logHandler.obtainMessage(MSGID_APPENDHIGHLOG);

				msg.obj = logstr;
				this.logHandler.sendMessage(msg);

			}else{
				this.pendingLogs.add(oplog);
				if (this.pendingLogs.size() >= MAX_COUNT_LOG)
					this.logHandler.sendEmptyMessage(MSGID_FLUSHOPLOG);
			}
		}
	}

	/**
	 * Called when connectivity returns. Repeated calls collapse into one upload 2 seconds later,
	 * because any queued upload message is removed first.
	 */
	public void triggerNetConnect() {
		if (this.uploadFailed) {
			Log.d(TAG, "triggerNetConnect . last error will start upload.");
			logHandler.removeMessages(MSGID_UPLOADLOG);
			logHandler.sendEmptyMessageDelayed(MSGID_UPLOADLOG,
					2000L);
		} else {
			Log.d(TAG, "triggerNetConnect . last success.");
		}
	}

	/**
	 * Adds statCount to the running total for opCode; for example, calls (A,2) then (A,3) leave
	 * A=5. A null code or a count of 0 or less is rejected.
	 */
	public void appendStatLog(String opCode, int statCount) {
		synchronized (statCounts) {
			if (opCode != null && statCount > 0) {
				Integer tmp_count = statCounts.get(opCode);
				if (tmp_count != null) {
					tmp_count += statCount;
				} else {
					tmp_count = statCount;
				}
				statCounts.put(opCode, tmp_count);
				this.statCount++;
				if (this.statCount >= MAX_COUNT_LOG)
					logHandler.sendEmptyMessage(MSGID_FLUSHSTATLOG);
			} else {
				Log.e(TAG, "appendStatLog error Code or Count");
			}
		}
	}

	/**
	 * Stat counts are flushed before buffered records because the handler runs messages in posting
	 * order.
	 */
	public void flushAllLogs() {
		logHandler.sendEmptyMessage(MSGID_FLUSHSTATLOG);
		logHandler.sendEmptyMessage(MSGID_FLUSHOPLOG);
	}

	/**
	 * Applies the gray info at once and saves it in SettingStore so initialize reapplies it after
	 * a restart.
	 */
	public void applyRunConfig(OperationResult runconfig_info) {
		if (runconfig_info != null) {
			String desc = runconfig_info.getInfo();
			this.grayControl.applyGrayInfo(desc);
			SettingStore.getInstance().putString("com.iflytek.translateIFLY_RUNCONFIG_GRAYINFO",
					desc);
		}
	}

	/**
	 * Runs on the log thread. It creates the four log files and the uploader, reloads the saved
	 * stat period and registers the alarm receiver. It then restores the forbidden hours and gray
	 * info from SettingStore and schedules the next upload. The forbidden hours are set before
	 * scheduleUpload so the chosen hour respects them.
	 */
	private void initialize() {
		statFile = new StatLogFile("/data/data/com.iflytek.translate/stat.log");
		opLogFile = new LogFile("/data/data/com.iflytek.translate/operation2.log");
		highLogFile = new LogFile("/data/data/com.iflytek.translate/operation_h.log");
		lowLogFile = new LogFile("/data/data/com.iflytek.translate/operation_l.log");
		crashLogFile = new CrashLogFile();
		uploader = HttpAgentFactory.create(uploadCallback,
				httpContext, appEnvironment.getAppConfig(),
				ServerUrls.getLogUrl());
		statFile.loadLog();
		statFile.setDownloadFrom(appEnvironment.getAppConfig().getDownloadFromId());

		statFile.setVersion(appEnvironment.getAppConfig().getVersion());
		crashLogFile.setVersion(appEnvironment.getAppConfig().getVersion());
		crashLogFile.setDownloadFrom(appEnvironment.getAppConfig().getDownloadFromId());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iflytek.translate.ACTION_START_UPLOAD_LOG");
		context.registerReceiver(logReceiver, filter);
		String forbit_hours = SettingStore.getInstance().getString(
				"com.iflytek.translateIFLY_RUNCONFIG_FORBITTIME");
		grayControl.applyForbitHours(forbit_hours);
		String str_greyinfo = SettingStore.getInstance().getString(
				"com.iflytek.translateIFLY_RUNCONFIG_GRAYINFO");
		this.grayControl.applyGrayInfo(str_greyinfo);
		this.scheduleUpload();
		Log.d(TAG, "UPLOG_URL " + ServerUrls.getLogUrl());
	}

	/**
	 * Trims the normal and low files by 1000 lines once either exceeds 2000, then appends each
	 * buffered record: level 1 to the low file, every other level to the normal file. Holding the
	 * pendingLogs lock keeps appendOpLog from adding while the buffer is written and cleared.
	 */
	private void flushOpLog() {
		if (null == opLogFile || null == highLogFile || null == lowLogFile) {
			Log.d(TAG, "onMsgFlushOpLog mFileLog null");
			return;
		}

		synchronized (pendingLogs) {
			if (opLogFile.getLineCount() > BLOCK_COUNT_YPNLOG) {
				opLogFile.deleteLines(BLOCK_COUNT_YPNLOG / 2);
			}
			if (lowLogFile.getLineCount() > BLOCK_COUNT_YPNLOG) {
				lowLogFile.deleteLines(BLOCK_COUNT_YPNLOG / 2);
			}
			for (BaseLogRecord each_operation : this.pendingLogs) {
				if (each_operation != null) {
					String log_str = each_operation.toString();


					if(each_operation.getLevel() == 1){
						//低优先级日志(WIFI下上传)
						int size = lowLogFile.appendLine(log_str);
						Log.d(TAG, "flushLowOpLog OK LINE=" + size);
					}else{
						//中优先级日志
						int size = opLogFile.appendLine(log_str);
						Log.d(TAG, "flushNormOpLog OK LINE=" + size);
					}
				}
			}
			this.pendingLogs.clear();
		}

	}

	/**
	 * Does nothing when no stat update arrived since the last flush. Otherwise it merges the
	 * buffered counts into statFile, resets the buffer and saves the file.
	 */
	private void flushStatLog() {
		if (statCount == 0) {
			Log.e(TAG, "onMsgFlushStatLog empty.");
			return;
		} else if (statFile == null) {
			Log.e(TAG, "onMsgFlushStatLog null StatLogFile.");
			return;
		}
		synchronized (statCounts) {
			Set<String> keys = statCounts.keySet();
			if (keys != null && keys.size() > 0) {
				for (String key : keys) {
					statFile.addStat(key, statCounts.get(key));
				}
			}
			statCount = 0;
			statCounts.clear();
			statFile.saveLog();
		}
	}

	/**
	 * Moves the whole stat period, serialized as one line, into the normal file for upload and
	 * empties the stat file. Nothing happens when no period is set.
	 */
	private void saveStatLogToSend()
	{
		if (statFile.getBeginDate() != null && statFile.getEndDate() != null) {
			opLogFile.appendLine(statFile.serializeLog());
			statFile.clearLog();
		} else {
			Log.e(TAG, "saveStatLogToSending empty");
		}
	}

	/**
	 * Runs when the alarm fires: saves pending counts, queues the finished period in the op log and
	 * clears it, schedules the next one, then uploads.
	 */
	private void rotateStatLog() {
		this.flushStatLog();
		this.saveStatLogToSend();
		this.scheduleUpload();
		this.uploadLog();
	}

	/**
	 * Stops early when the files are not created yet or the network is down; the latter sets
	 * uploadFailed so triggerNetConnect can retry.
	 */
	private void uploadLog() {

		if (null == opLogFile || null == highLogFile || null == lowLogFile) {
			Log.d(TAG, "onMsgUploadLog null mFileLog");
			return;
		} else {
			Log.i(TAG, "onMsgUploadLog into..");
		}

		if (!appEnvironment.isNetworkAvailable()) {
			uploadFailed = true;
			Log.e(TAG, "onMsgUploadLog Network ERROR ");
			return;
		}

		//每次一定先上传高的 ...
		int ret = appendHighLog(null);
		if(ret > 0) {
			Log.e(TAG, "onMsgUploadLog first upload High log.");
			return;
		}

		// 如果中优先级日志在上传, 低优先级不上传
		if (opLogFile.getPosition() > 0) {
			Log.i(TAG, "startUpload is uploading.");
			return;
		}

		// 普通优先级上传
		flushOpLog();
		ArrayList<String> oplog = opLogFile.readLines(BLOCK_COUNT_YPNLOG);
		if (null != oplog && oplog.size() > 0) {
			long serialNum = uploader.createTasks(oplog);
			// maxLines remembers how many lines were sent so the callback deletes just those;
			// position stores the request id the callback matches.
			opLogFile.setMaxLines(oplog.size());
			opLogFile.setPosition(serialNum);
		}

		//之后才可以上传低优先级日志
		uploadLowLog();

	}

	/**
	 * Returns the low line count in flight or just sent, or 0 when not on WIFI or when nothing was
	 * sent.
	 */
	private int uploadLowLog(){

		// 仅WIFI下上传低优先级日志
		String apnType = appEnvironment.getAppConfig().getApnType().toString();
		if (!"WIFI".equals(apnType)) {
			Log.i(TAG, "UploadLowLog not WIFI :"+apnType);
			return 0;
		}

		if (lowLogFile.getPosition() > 0) {
			Log.i(TAG, "UploadLowLog is uploading.");
			return lowLogFile.getMaxLines();
		}

		// 低优先级日志上传
		ArrayList<String> lowlog = lowLogFile
				.readLines(BLOCK_COUNT_YPNLOG);
		// Taken before crash entries are appended; the crash file is cleared separately by the
		// success callback.
		int lowLines = (lowlog == null) ? 0 : lowlog.size();
		// 如果crash日志需要上传 则置入低优上传队列
		if (grayControl.isUpCrashLog()) {
			ArrayList<String> crash_logs = crashLogFile
					.readCrashLogs();
			// Crash logs are attached only when the low file returns a list; maxLines counts only
			// the low file's own lines.
			if (crash_logs != null && lowlog!=null)
				lowlog.addAll(crash_logs);
		}
		if (null != lowlog && lowlog.size() > 0) {
			long serial = uploader.createTasks(lowlog);
			lowLogFile.setMaxLines(lowLines);
			lowLogFile.setPosition(serial);
		}
		return lowLogFile.getMaxLines();

	}

	/**
	 * Appends opLog when given, then starts an upload of up to 2000 high lines unless one is
	 * already in flight.
	 */
	private int appendHighLog(String opLog){
		if(opLog!=null){
			highLogFile.appendLine(opLog);
		}
		if(highLogFile.getPosition() > 0){
			Log.i(TAG,"onMsgAppendHighLog is uploading.");
			return highLogFile.getMaxLines();

		}else{

			ArrayList<String> crash_log = highLogFile.readLines(BLOCK_COUNT_YPNLOG);
			if(null != crash_log && crash_log.size() > 0) {
				int size = crash_log.size();
				long serial = uploader.createTasks(crash_log);
				highLogFile.setMaxLines(crash_log.size());
				highLogFile.setPosition(serial);
				Log.i(TAG, "onMsgAppendHighLog start upload size=" + size);
				return size;
			}
		}
		return 0;
	}

	/**
	 * Reuses the current period's end as the alarm time when now lies inside it; otherwise it
	 * picks a random time tomorrow. An expired period keeps its begin date and gets a new end, so
	 * its counts carry on, while a missing period starts now. Example: with a period from 10:00 to
	 * 09:30 the next day and now at 12:00, the alarm stays at 09:30.
	 */
	private void scheduleUpload() {
		Date now = new Date();
		Date next_upload = null;
		// 开始时间非空 结束时间非空
		if (null != statFile.getBeginDate() && null != statFile.getEndDate()) {
			// 当前在开始和结束之间时沿用结束时间, 否则重新计算
			if (now.compareTo(statFile.getBeginDate()) >= 0
					&& now.compareTo(statFile.getEndDate()) < 0) {
				next_upload = statFile.getEndDate();
			} else {
				next_upload = grayControl.nextUploadTime(now);
				statFile.startPeriod(statFile.getBeginDate(), next_upload);
			}
		} else {
			next_upload = grayControl.nextUploadTime(now);
			statFile.startPeriod(now, next_upload);
		}
		registerSysClock(next_upload);
	}

	/**
	 * Cancels any earlier alarm for the same broadcast before setting the wakeup alarm, so at most
	 * one is pending. FLAG_UPDATE_CURRENT reuses the matching PendingIntent.
	 */
	private void registerSysClock(Date next_upload) {
		AlarmManager am;
		am = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent("com.iflytek.translate.ACTION_START_UPLOAD_LOG");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		am.cancel(pendingIntent);
		am.set(AlarmManager.RTC_WAKEUP, next_upload.getTime(), pendingIntent);
		Log.d(TAG, "registerSysClock:" + next_upload.toLocaleString());
	}

	/**
	 * Receives the alarm broadcast registered in initialize and hands stat rotation to the log
	 * thread.
	 */
	class LogReceiver extends BroadcastReceiver {
		private LogReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			logHandler
					.sendMessage(logHandler.obtainMessage(MSGID_ROTATESTATLOG));
		}
	}

	/**
	 * Runs each message on the log thread in the order it was posted; unknown ids are only logged.
	 */
	final class LogHandler extends Handler {
		public LogHandler(Looper logLooper) {
			super(logLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSGID_INITLOG: {
				initialize();
				break;
			}
			case MSGID_ROTATESTATLOG: {
				rotateStatLog();
				break;
			}
			case MSGID_UPLOADLOG: {
				uploadLog();
				break;
			}
			case MSGID_FLUSHSTATLOG: {
				flushStatLog();
				break;
			}
			case MSGID_FLUSHOPLOG: {
				flushOpLog();
				break;
			}
			case MSGID_APPENDHIGHLOG: {
				appendHighLog((String)msg.obj);
				break;
			}
			default:
				Log.e(TAG, "error msg:" + msg);
			}
		}
	}
}
