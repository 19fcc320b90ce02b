/*
 * Declares a request API for accounts, user dictionaries, news, notices, fees, hot words,
 * greetings, skins, resources, feedback, logs and version checks. Every request method returns a
 * long. The cancel(long) overload takes a long named session, the same name and type that
 * OnOperationResultListener.onResult uses for its session argument. setBaseUrl and the two cancel
 * methods return nothing.
 */
package com.iflytek.yd.business.operation.interfaces;

import com.iflytek.yd.business.operation.entity.UpRecordItem;

import java.util.ArrayList;

public interface OperationManager {
	
	public long login(String user, String passwd);
	
	public long register(String user, String passwd, String email);
	
	public long logout(String user);
	
	public long getUserDict(String user, String passwd);
	
	public long getTokenInfo(String user, String passwd, String token);
	
	public long uploadUserDict(String user, String passwd, String content);
	
	public long getRunConfig();
	
	public long getNews(String user, int newsCount, String token);

	public long getNotice(String application, String extends_url, String notice);
	
	public long getFeeInfo(String application);
	
	public long getAboutInfo(String application, String extends_url);
	
	public long getRecommendInfo(String application, String deviceInfo);
	
	public long getAdapter(int phone_id, String extends_url);
	
	/**
	 * The list is a raw ArrayList, so the element type is not checked here; UpRecordItem is the
	 * item type that uploadRecord takes singly.
	 */
	public long uploadUpLog(ArrayList upItemList);
	
	public long uploadRecord(UpRecordItem item);	
	
	public long checkVersion(int interval_day);
	
	public long feedBack(int feedback_type, String content, String contact);
	
	public long feedBackRecord(int feedback_type, String content, String remark, String TokenStatus);
	
	public long getCustomizeInfo(String id, String extends_url);
	
	public long getHotWordInfo(String application, String extends_url);
	
	public long getNewsSourceOrChannel(String extends_url);
	
	public long getMarkNews(String versionID, int channelID, String extends_url);
	
	public long getGreeting();
	
	public long getGreetingNews(String application);
	
	public long getSrokeUrl();
	
	public long forwardFriends(String application);
	
	public long getSpeakCase(int caseType, String application, String extends_url);
	
	public long getMoreSkinInfo(String app);
	
	public long getDownRes(int resType, int resId);
	
	/**
	 * Takes a base URL string and returns nothing; the interface does not say which requests use
	 * it.
	 */
	public void setBaseUrl(String baseUrl);
	
	/**
	 * Cancels with no session argument, unlike the overload below.
	 */
	public void cancel();
	
	/**
	 * Takes a long session value like the ones the request methods return.
	 */
	public void cancel(long session);
}
