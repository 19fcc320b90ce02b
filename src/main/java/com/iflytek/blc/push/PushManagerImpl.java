/*
 * Schedules and runs periodic notice requests for one shared push manager. resumePush registers
 * networkReceiver and either requests at once or re-arms the stored alarm. Each request goes
 * through NoticeProxy.start, whose callbacks do one of two things. On failure they retry after 10
 * s, 60 s and 300 s. On success they dedupe notices by message id, pass them through PushObserver,
 * optionally save them with NoticeItemDao, and schedule the next regular alarm. The next alarm
 * time and the last request state persist in PushSetting, so initialize must run first to give
 * PushSetting its context.
 */
package com.iflytek.blc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.dao.impl.NoticeItemDaoImpl;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.BlcTimePoint;
import com.iflytek.blc.push.entity.BlcTimeRange;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * PushManager 接口实现
 */
public class PushManagerImpl implements PushManager {

	private static int MILLIS_PER_SECOND = 1000;
	/**
	 * MILLIS_PER_MINUTE turns pushInterval minutes into milliseconds in resumePush.
	 */
	private static int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	private static int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

	/**
	 * Created eagerly; every field below is state shared by all callers of getInstance.
	 */
	private static PushManagerImpl INSTANCE = new PushManagerImpl();	// 单例对象
	/**
	 * When null, successful notices are neither filtered, saved nor reported, and final failures
	 * go unreported.
	 */
	PushObserver pushObserver;

	/** 是否已经开始轮询请求消息 */
	private boolean resumed = false;
	/** 设置轮询时间间隔, 默认120分钟 */
	private int pushInterval = 120;//2h

	/** 请求消息重试次数 */
	int retryCount = 0;
	/** NoticeItem持久化接口实例*/
	private NoticeItemDao noticeItemDao;
	/** 是否将NoticeItem保存至数据库 */
	private boolean saveNotice;
	/** 可接受消息的时间段集合 */
	AllowTime allowTime;

	/** 必须时间点集合, 默认为空集*/
	protected Set<BlcTimeRange> mustPushRange = new HashSet<BlcTimeRange>();

	/**
	 * Values persisted under IFLY_LAST_REQUEST_NOTICE_STATE. An absent key reads back as 0, so a
	 * request that never ran counts as idle, just like a failed one.
	 */
	private final int stateIdle 	   = 0;
	private final int stateRequesting  = 1;
	private final int stateSucceeded   = 2;


	/**
	 * Per-typeId save switch read by saveNoticeItems2; a typeId missing from the map is saved.
	 */
	private Map<String,Boolean> saveNoticeByTypeId;

	/** 消息请求参数*/
	private BlcPushParam noticeParam;

	/** Intent广播接收器*/
	private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.d("NoticeReceiver", "onReceive| intent.getAction = " + intent.getAction());
			String action = intent.getAction();
			// 当收到请求广播intent时,消息请求被触发 && 并且是在可接受消息的时间段内
			if (StringUtil.equals(action, PushMsg.getRequestAction(context))) {
				Logger.d("NoticeReceiver", "noticeReceiver.onReceive() | action = " + action);
				// 检测是否在可接受消息的时间段内
				boolean inAllowedTime = true;
				if (allowTime != null) {
					inAllowedTime = allowTime.isInAllowedTime();
				}
				if (!inAllowedTime) {
					generateNextAlarm2(context);
				} else {
					sendRequest(context);
				}
				// 网络改变时,如果是可接受消息的时间段，且在推送失败情况，尝试重新请求推送
			} else if (StringUtil.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
				boolean isConnected = NetworkStateProvider.isNetworkConnected(context);
				if (isConnected) {
					handleNetworkConnectedEvent(context);
				}
			}
		}
	};

	/** 闹钟式消息请求管理者实例 */
	private AlarmRequestManager alarmRequestManager;

	/**
	 * Returns 0 when no time has been stored yet, since getLongSetting defaults to 0.
	 */
	private static long readNextRequestTime2() {
		Logger.d("PushManager",
				"readNextRequestTime()");
		PushSetting settings = PushSetting.getInstance();
		long nextPullTime = settings.getLongSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME);
		Logger.d("PushManager",
				"readNextRequestTime | next request time = "
						+ DateFormat.toString(new Date(nextPullTime),
								"yyyy-MM-dd HH:mm:ss"));
		return nextPullTime;
	}

	/**
	 * Persists one of stateIdle, stateRequesting or stateSucceeded so handleNetworkConnectedEvent
	 * can read it later, even after a restart.
	 */
	private static void setLastRequestState2(int lastRequestState)
	{
		Logger.d("PushManager",
				"setLastRequestState() | " + lastRequestState);
		PushSetting.getInstance().setSetting(
				PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE,
				lastRequestState);
	}

	/**
	 * 私有无参构造方法
	 */
	private PushManagerImpl() {
		alarmRequestManager = new AlarmRequestManager();
	}

	/**
	 * 生成下次闹钟方法
	 * 
	 * @param context
	 */
	private void generateNextAlarm2(Context context) {
		Logger.d("PushManager",
				"generateNextAlarm()");
		long nextTime = 0;
		nextTime = genNextRequestTime(); // 重新生成
		// 特殊要求不用限制时间范围，则按照生成的时间进行设置
		if (mustPushRange.isEmpty()) {
		}else{
		    // 如果下一条消息的时间没按预期发送，在设置闹钟的时候往前调整5分钟
			long dateTime = readNextRequestTime2();
			BlcTimePoint previousPoint = new BlcTimePoint(dateTime);
			BlcTimePoint nextFirstPoint = new BlcTimePoint(nextTime);
			for (BlcTimeRange range : mustPushRange) {
				BlcTimePoint startPoint = range.getStartPoint();
				BlcTimePoint endPoint = range.getEndPoint();
				// 如果上一条消息时间点是在startPoint之前
				if (previousPoint.compareTo(startPoint) < 0){
					// 如果这次点在startpoint ～endpoint范围内,那么向前调整5分钟
					while (nextFirstPoint.compareTo(endPoint)>1){
						nextTime = nextTime - 5*60*1000l;
						nextFirstPoint = new BlcTimePoint(nextTime);
					}
				}
			}
		}
		
		Logger.d(
				"PushManager",
				"genNextRequestTime() | ----> "
						+ DateFormat.toString(new Date(nextTime),
								"yyyy-MM-dd HH:mm:ss"));
		scheduleNextAlarm(context, nextTime);
	}

	/**
	 * 生成下次请求的闹钟
	 * 
	 * @param context
	 * @param time
	 */
	final void scheduleNextAlarm(Context context, long time) {
		Logger.d(
				"PushManager",
				"setNextAlarm() | set = "
						+ DateFormat.toString(new Date(time),
								"yyyy-MM-dd HH:mm:ss"));
		alarmRequestManager.setNextAlarm(context, time);

		Logger.d("PushManager",
				"saveNextRequestTime() | next request time = "
						+ DateFormat.toString(new Date(time),
								"yyyy-MM-dd HH:mm:ss"));
		PushSetting.getInstance().setSetting(
				PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, time);
	}

	/**
	 * 将String列表转换成String数组
	 * 
	 * @param list
	 * @return
	 */
	private static String[] toStringArray(List<String> list) {
		String[] array = null;
		if (list != null && !list.isEmpty()) {
			array = new String[list.size()];
			list.toArray(array);
		}
		return array;
	}

	/**
	 * 保存满足保存条件的 NoticeItem
	 * 
	 * @param items 消息集合
	 */
	final void saveNoticeItems2(List<NoticeItem> items) {
		Logger.d("PushManager",
				"saveNoticeItems() | save notice items");
		// Nothing is saved unless saving is on, initialize has created the dao, and the list is
		// non-empty; a null list returned by onFilterResult is skipped here.
		if (isSaveNotice() && noticeItemDao != null && items != null
				&& !items.isEmpty()) {
			List<NoticeItem> saveItems = new ArrayList<NoticeItem>();
			for (NoticeItem item : items) {
				String typeId = item.getTypeId();
				
				boolean isAllow = true;
				// Example: with map {"a": false}, typeId "a" is skipped, "b" is saved (absent from
				// the map), and an empty typeId is always skipped.
				if (StringUtil.isEmpty(typeId)) {
					isAllow = false;
				} else if (saveNoticeByTypeId != null
						&& !saveNoticeByTypeId.isEmpty()) {
					Boolean isSave = saveNoticeByTypeId.get(typeId);
					if (isSave != null) {
						isAllow = isSave.booleanValue();
					}
				}
				if(isAllow){
					saveItems.add(item);
				}
			}
			noticeItemDao.save(saveItems);
		}
	}


	/**
	 * 获取信息推送实例
	 * 
	 * @return
	 */
	public static PushManagerImpl getInstance() {
		return INSTANCE;
	}

	@Override
	public void addMustPushTimeRange(BlcTimeRange range) {
		Logger.d("PushManager", "addMustPushTimeRange()");
		// Ranges missing a point or ending before they start are dropped silently; the HashSet
		// also ignores ranges equal to one already added.
		if (range == null || range.getStartPoint() == null
				|| range.getEndPoint() == null) {
			Logger.d("PushManager",
					"addMustPushTimeRange | range is invalid");
			return;
		}

		if (range.getEndPoint().compareTo(range.getStartPoint()) < 0) {
			return;
		}
		Logger.d("PushManager",
				"addMustPushTimeRange | " + range.toString());
		mustPushRange.add(range);
	}

	@Override
	public void destroy(Context context) {
		Logger.d("PushManager", "destroy");
		stopPush(context);
	}

	@Override
	public NoticeResultManager getNoticeResultManager(){
		Logger.d("PushManager",
				"getNoticeResultManager()");
		NoticeResultManagerImpl noticeResultManager = null;
		// Stays null until initialize has run, so callers get null before then.
		if(noticeItemDao == null){
			Logger.d("PushManager",
					"getNoticeResultManager | noticeItemDao = null");
		}else{
			noticeResultManager = new NoticeResultManagerImpl(noticeItemDao);	
		}
		return noticeResultManager;
	}

	/**
	 * 发现网络变化后的事件处理
	 * 
	 * @param context
	 */
	public void handleNetworkConnectedEvent(Context context) {
		Logger.d("PushManager",
				"handleNetworkConnectedEvent()");
		// Acts only on the idle state; a stored requesting or succeeded state makes connectivity
		// changes do nothing.
		int lastRequestState = PushSetting.getInstance().getIntSettings(
				PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE);
		if(lastRequestState == stateIdle ){
			// 从第一次就一直没请求成功
			boolean notInAllowedTime = false;
			if(allowTime != null){
				notInAllowedTime = !allowTime.isInAllowedTime();
			}
			if(notInAllowedTime){
				//不在允许的时间范围内，则把下次闹钟设置为允许时间
				Logger.d("PushManager",
						"handleNetworkConnectedEvent | is not in Allowed Time---set next request time");
				generateNextAlarm2(context);
			}else{
				Logger.d("PushManager",
						"-------->> last request is failed -> request again!");
				sendRequest(context);
			}
		}
	}

	@Override
	public void initialize(Context context) {
		Logger.d("PushManager", "initialize");
		// Must precede any scheduling: PushSetting has no SharedPreferences until setContext, and
		// every alarm time and state read or write goes through it. The dao is built once and kept
		// across later calls.
		PushSetting.getInstance().setContext(context);
		if(noticeItemDao == null){
			PushDbHelper pushDbHelper = new PushDbHelper(context);
			noticeItemDao = new NoticeItemDaoImpl(pushDbHelper);
		}
	}

	/**
	 * 判断是否将NoticeItem存入数据库中
	 * @return 是否将NoticeItem保存至数据库
	 */
	public boolean isSaveNotice(){
		Logger.d("PushManager",
				"isSaveNotice() | " + saveNotice);
		return saveNotice;
	}

	@Override
	public void resumePush(Context context) {
		Logger.d("PushManager", "resumePush()");

		// Prevents registering networkReceiver twice; stopPush clears the flag.
		if (resumed) {
			Logger.d("PushManager", "is resumed----return");
			return;
		}

		Logger.d("PushManager",
				"registerNoticeReceiver()");
		// 注册消息推送广播接收器、网络状态广播接收器
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(PushMsg.getRequestAction(context));
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(networkReceiver, filter);
		}
		long dateTime = readNextRequestTime2(); // 获取上次设置的请求消息时间戳
		Logger.d("PushManager",
				"isAlarmOutOfDated()");
		// 上次设置的请求时间戳已经过期，构造下次闹钟

		boolean isOutOfDated = false;

		Calendar now = Calendar.getInstance();
		long cTime = now.getTimeInMillis();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(dateTime);

		// A stored time less than 400 ms ahead counts as due. Example: with nothing stored,
		// dateTime is 0, so the difference is negative and a request is sent now.
		if(dateTime-cTime<400){
			isOutOfDated = true;
		}
		// Requests at once when the stored alarm time is more than twice pushInterval minutes ahead.
		// For example, at the default 120, that limit is 2 * 120 * 60,000 = 14,400,000 ms.
		// pushInterval is multiplied by MILLIS_PER_MINUTE here, matching the minutes that
		// setPushInterval logs.
		if(dateTime-cTime>2L * pushInterval*MILLIS_PER_MINUTE){
			isOutOfDated = true;
		}
		Logger.d("PushManager",
				"isAlarmDated() | dateTime = " + dateTime + ", current time = "
						+ cTime + ", isOutOfDated = " + isOutOfDated);
		if (isOutOfDated) {
			sendRequest(context);
		} else {
			// Otherwise the stored alarm is re-armed unchanged.
			scheduleNextAlarm(context, dateTime);
		}
		resumed = true;
	}

	@Override
	public void sendRequest(final Context context) {
		Logger.d("PushManager", "sendRequest");
		// 注册获取动态参数观察者
		BlcPushParam blcPushParam = null;
		// 获取消息请求参数
		if (pushObserver != null && retryCount == 0) {
			blcPushParam = pushObserver.onPushBegin();
		}
		List<String> allowList = Collections.emptyList();
		List<String> forbidList = Collections.emptyList();
		Map<String, String> extInfo = Collections.emptyMap();
		if (blcPushParam != null) {
			allowList = blcPushParam.getAllowIds();
			forbidList = blcPushParam.getForbidIds();
			extInfo = blcPushParam.getExtraInfo();
		} else if (noticeParam != null) {
			allowList = noticeParam.getAllowIds();
			forbidList = noticeParam.getForbidIds();
			extInfo = noticeParam.getExtraInfo();
		}
		String[] allowIds = toStringArray(allowList);
		String[] forbidIds = toStringArray(forbidList);

		NoticeProxy.start(new NoticeObserver() {
			@Override
			public void OnNoticeFailure(String errCode, String desc) {
				// errCode must be decimal integer text; otherwise parseInt throws before the idle
				// state is recorded.
				int errorCode = Integer.parseInt(errCode);
				Logger.d("PushManager", "handleRequestError() | errorCode="
						+ errorCode);

				setLastRequestState2(stateIdle);

				Logger.d("PushManager",
						"retryRequest() | errorCode=" + errorCode
								+ ", info = " + desc);
				// Trace: failures with retryCount 0, 1 and 2 retry after 10, 60 and 300 s, leaving
				// it at 3. The fourth failure reports onPushFailed, resets the count and returns
				// to regular scheduling.
				if (retryCount >= 3) {
					Logger.d("PushManager",
							"retryRequest() | retryTime  > MAX_RETRY");
					if (pushObserver != null) {
						pushObserver.onPushFailed(errorCode, desc);
					}
					retryCount = 0;
					// 从第四次开始就没有重试了,生成下次闹钟
					generateNextAlarm2(context);
				} else {
					int interval = 0; //second
					if(retryCount == 0){
						interval = 10;
					}else if(retryCount == 1){
						interval = 60;
					}else{
						interval = 300;
					}
					Calendar calendar = Calendar.getInstance();
					// Lenient Calendar rolls extra seconds over: at 12:00:55, adding 60 gives 115
					// s, which becomes 12:01:55.
					calendar.set(Calendar.SECOND,calendar.get(Calendar.SECOND) + interval);
						long dateTime = calendar.getTimeInMillis();

					// The retry alarm also replaces the stored next time, so a restart during
					// retries sees the retry time.
					scheduleNextAlarm(context, dateTime);
					retryCount++;
					Logger.d("PushManager",
							"retryRequest() | retry in next " + interval
									+ "S, and retryTime = " + retryCount);
				}
			}

			@Override
			public void OnNoticeSuccess(String serviceId, String appType, Notice[] notices) {
				Logger.d("PushManager", "handleRequestSuccess()");
				// 请求成功，设置广播中last_request_notice_state = 2
				setLastRequestState2(stateSucceeded);
				Logger.d("PushManager",
						"filterIllegalNotices()");
				List<NoticeItem> filtedNoticeItems = new ArrayList<NoticeItem>();
//				筛选的消息
				if (notices == null || notices.length == 0) {
				} else {
					// 检查、过滤消息
					HashMap<String, NoticeItem> tmpMap = new HashMap<String, NoticeItem>();
					for (Notice notice : notices) {
						// Notices without msgId or typeId are dropped. A later notice with the
						// same msgId replaces an earlier one. The resulting order follows the
						// HashMap, not the input.
						if (!StringUtil.isEmpty(notice.getMsgId())
								&& !StringUtil.isEmpty(notice.getTypeId())) {
							NoticeItem tmpItem = new NoticeItem(notice);
							tmpItem.setReceiveTime(System.currentTimeMillis());
							tmpMap.put(tmpItem.getMsgId(), tmpItem);
						}
					}
					filtedNoticeItems.addAll(tmpMap.values());
				}
				if (pushObserver != null) {
					Logger.d("PushManager",
							"handleRequestSuccess() | pushObserver.onFilterResult");
					// The observer may narrow the list; its result is both what gets saved and
					// what gets reported.
					List<NoticeItem> pushItems = pushObserver
							.onFilterResult(filtedNoticeItems);
					// 如果PushManager设置为消息持久化
					Logger.d("PushManager",
							"handleRequestSuccess() | saveNoticeItems");
					saveNoticeItems2(pushItems);
					// 通知
					Logger.d("PushManager",
							"handleRequestSuccess() | pushObserver.onPushSuccess");
					pushObserver.onPushSuccess(pushItems);

				}
				// Runs with or without an observer. Resetting retryCount makes the next request
				// ask onPushBegin again.
				generateNextAlarm2(context);
				retryCount = 0;
			}
		}, allowIds, forbidIds, extInfo);

		// Recorded once NoticeProxy.start has returned.
		setLastRequestState2(stateRequesting);
	}

	/**
	 * 得到下一条信息的请求时间
	 *
	 * @return
	 */
	private long genNextRequestTime() {
		Logger.d("PushManager", "genNextRequestTime()");
		// pushInterval is passed in minutes.
		return new RequestTimeGenerator().getNextRandom(pushInterval);
	}
	@Override
	public void setNoticeParams(List<String> allowList, List<String> forbidList,
			Map<String, String> extInfo) {
		Logger.d("PushManager", "setNoticeParams()");
		// Kept as the fallback used whenever onPushBegin is skipped or returns null.
		noticeParam = new BlcPushParam(allowList, forbidList, extInfo);
	}

	/**
	 * 设置请求广播的时间间隔
	 * 
	 * @param pushInterval
	 */
	@Override
	public void setPushInterval(int pushInterval) {
		Logger.d("PushManager", "setPushInterval() | "
				+ pushInterval + "M");
		// Taken as-is with no range check; it affects the next generated alarm and the staleness
		// limit in resumePush.
		this.pushInterval = pushInterval;
	}

	@Override
	public void setPushObserver(PushObserver pushObserver) {
		Logger.d("PushManager", "setPushObserver()");
		this.pushObserver = pushObserver;
	}

	@Override
	public void setPushTime(List<AllowDay> allowDays) {
		Logger.d("PushManager", "setPushTime()");
		// Replaces any earlier window; both receiver paths consult it before requesting.
		allowTime = new AllowTime(allowDays);
	}

	/**
	 * 设置是否将NoticeItem存入数据库中，默认为false
	 * @param save 是否将NoticeItem保存至数据库
	 */
	@Override
	public void setSaveNotice(boolean save){
		Logger.d("PushManager",
				"setSaveNotice() | " + save);
		this.saveNotice = save;
	}

	@Override
	public void setSaveNoticeByTypeId(Map<String, Boolean> saveNoticeByTypeId) {
		// Kept by reference, so later changes the caller makes to the map change what gets saved.
		this.saveNoticeByTypeId = saveNoticeByTypeId;
	}

	@Override
	public void stopPush(Context context) {
		Logger.d("PushManager", "stopPush");
		// Undoes resumePush only when it ran; clearing resumed lets a later resumePush register
		// again.
		if (resumed) {
			Logger.d("PushManager", "cancelNextAlarm()");
			// 取消请求广播设置
			alarmRequestManager.cancelNextAlarm(context);
			if (context != null) {
				// 取消广播接收器
				context.unregisterReceiver(networkReceiver);
			}
			resumed = false;
		}
	}
}
