/*
 * Singleton store for push scheduling state, kept in the private SharedPreferences file
 * blcpush_setting. setContext must run before any read or write, since sp and editor stay null
 * until then. Reads fall back to defaults when a key is missing or holds another type, and each
 * write commits synchronously on its own.
 */
package com.iflytek.blc.push;

import android.content.Context;
import android.content.SharedPreferences;

public class PushSetting {
	private static PushSetting instance = null;
	private Context context;
	private SharedPreferences sp = null;
	private SharedPreferences.Editor editor = null;
	public final static String FLYSETTING = "blcpush_setting";
	/**
	 * 上次Notice请求的状态
	 */
	public static final String IFLY_LAST_REQUEST_NOTICE_STATE = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_STATE";
	
	/**
	 * 上次设置的Notice请求广播的时间戳
	 */
	public static final String IFLY_LAST_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_LAST_REQUEST_NOTICE_TIME";

	/**
	 * 下次设置的Notice请求广播的时间戳
	 */
	public static final String IFLY_NEXT_REQUEST_NOTICE_TIME = "com.iflytek.blc.push.IFLY_NEXT_REQUEST_NOTICE_TIME";

	/** SharedPreferences的Notice请求开关字符串键值 */
	public static final String IFLY_REQUEST_NOTICE_SWITCH = "com.iflytek.blc.push.IFLY_REQUEST_NOTICE_SWITCH";
	
	/**
	 * 读取SharedPreferences的布尔值
	 * @param str
	 * @return
	 */
	private boolean readBooleanSetting(String str)
	{
		// A key stored with another type yields true here.
		boolean b = true;
		try
		{
			b = sp.getBoolean(str, true);
		}
		catch(ClassCastException e)
		{
		}
		return b;
	}
	
	/**
	 * 读取SharedPreferences的int值
	 * @param str
	 * @return
	 */
	private int readIntSetting(String str)
	{
		int i = 0;
		try
		{
			i = sp.getInt(str, 0);
		}
		catch(ClassCastException e)
		{
		}
		return i;
	}
	
	public static synchronized PushSetting getInstance() {
		if (instance == null) {
			synchronized (PushSetting.class) {
				if (instance == null) {
					instance = new PushSetting();
				}
			}
		}
		return instance;
	}
	
	/**
	 * 读取SharedPreferences的Boolean参数
	 */
	public boolean getBooleanSettings(String str)
	{
		// An absent key gives false, while a key holding a non-boolean gives true through
		// readBooleanSetting.
		return sp.contains(str)? readBooleanSetting(str) : false;
	}

	/**
	 * 读取SharedPreferences的int参数
	 */
	public int getIntSettings(String str)
	{
		// Absent or wrong-typed keys give 0, which PushManagerImpl reads as its idle request
		// state.
		return sp.contains(str)? readIntSetting(str) : 0;

	}

	/**
	 * 读取SharedPreferences的long参数
	 */
	public long getLongSetting(String str)
	{
		long i = 0L;
		try
		{
			// Absent gives 0; a wrong-typed value prints its stack trace and also gives 0.
			i = sp.getLong(str, 0L);
		}
		catch(ClassCastException e)
		{
			e.printStackTrace();
		}
		return i;
	}

	public void setContext(Context context) {
		this.context = context;
		// Calling again replaces sp and editor with ones from the new context.
		sp = this.context.getSharedPreferences(FLYSETTING, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	public void setSetting(String key, int value) {
		// commit writes synchronously before returning, once per setter call.
		editor.putInt(key, value);
		editor.commit();
	}
	
	public void setSetting(String key, long value) {
		editor.putLong(key, value);
		editor.commit();
	}
	
	public void setSetting(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}
}
