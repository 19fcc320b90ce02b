/*
 * Schedules and cancels a single wake-up alarm that broadcasts the push request action at a given
 * wall-clock time.
 */
package com.iflytek.blc.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;

import java.util.Date;

/**
 * 闹钟(用于消息拉取)管理器
 */
public class AlarmRequestManager {

	public void cancelNextAlarm(Context context) {
		Logger.d("AlarmRequestManager", "cancelNextAlarm()");

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Request code 10011 and the same action as setNextAlarm, so AlarmManager.cancel matches
		// the scheduled alarm by its intent.
		PendingIntent sender = PendingIntent.getBroadcast(context, 10011, new Intent(PushMsg.getRequestAction(context)), PendingIntent.FLAG_CANCEL_CURRENT);
		alarmManager.cancel(sender);
	}

	/**
	 *
	 * @param context
	 * @param sampleTimeMillis 闹钟触发的绝对时间(毫秒)
	 */
	public void setNextAlarm(Context context, long sampleTimeMillis) {
		Logger.d("AlarmRequestManager", "setNextAlarm() | " + DateFormat.toString(new Date(sampleTimeMillis), "yyyy-MM-dd HH:mm:ss"));

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent sender = PendingIntent.getBroadcast(context, 10011, new Intent(PushMsg.getRequestAction(context)), PendingIntent.FLAG_CANCEL_CURRENT);
		// RTC_WAKEUP reads the time as wall-clock milliseconds and wakes the device; because the
		// intent matches, each new call replaces the previously set alarm.
		alarmManager.set(AlarmManager.RTC_WAKEUP, sampleTimeMillis, sender);
	}

}
