/*
 * Schedules a randomized wake-up alarm for update checks and runs the check itself.
 * handleRequestAlarm2 reads the stored next-alarm time from SettingStore; if it is stale it picks
 * a new time, stores it and sets an RTC_WAKEUP alarm that broadcasts a fixed action, and on every
 * call it asks VersionUpdateNotifier to check for a new version.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Random;

public class UpdateCheckScheduler {
    /**
     * The single instance keeps the Context from the first getInstance call; later contexts are
     * ignored.
     */
    private static UpdateCheckScheduler instance = null;
    private Context context;

    public static UpdateCheckScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateCheckScheduler(context);
        }
        return instance;
    }

    private UpdateCheckScheduler(Context context) {
        this.context = context;
    }

    public void handleRequestAlarm2() {
        ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "handleRequestAlarm()");
        // The alarm is rescheduled only when the stored time is stale; the update check runs on
        // every call regardless.
        if (isAlarmDated2(getLastRequestTime())) {
            long nextRequest = computeNextRequestTime();
            saveLastRequestTime(nextRequest);
            setNextAlarm2(nextRequest);
        }
        checkVersionUpdate();
    }

    private void checkVersionUpdate() {
        VersionUpdateNotifier.getInstance(context).checkUpdate();
    }

    private long getLastRequestTime() {
        return SettingStore.getInstance().getLong("com.iflytek.translateIFLY_NEXT_NOTIFICATIOM_REQUEST_CHECK_UPDATE_TIME");
    }

    private void saveLastRequestTime(long nextRequest) {
        SettingStore.getInstance().putLong("com.iflytek.translateIFLY_NEXT_NOTIFICATIOM_REQUEST_CHECK_UPDATE_TIME", nextRequest);
    }

    private long computeNextRequestTime() {
        Calendar calendar = Calendar.getInstance();
        // The target is six hours ahead, moved into its 6-hour block at a random hour, with
        // minutes and seconds kept from now. E.g. at 20:15, 26 wraps to 2 on the next day, block 0
        // to 5, random 3 gives 03:15 next day; at 10:30, 16 falls in block 12 to 17, so the result
        // can be 12:30 today.
        int hour = calendar.get(Calendar.HOUR_OF_DAY) + 6;
        if (hour >= 24) {
            hour = hour % 24;
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        int add_value = 0;
        if (hour >= 0 && hour <= 5) {
            add_value = 0;
            ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "----->> next request range is 00:00~05:59");
        } else if (hour >= 6 && hour <= 11) {
            add_value = 6;
            ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "----->> next request range is 06:00~11:59");
        } else if (hour >= 12 && hour <= 17) {
            add_value = 12;
            ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "----->> next request range is 12:00~17:59");
        } else if (hour >= 18 && hour <= 23) {
            add_value = 18;
            ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "----->> next request range is 18:00~23:59");
        }
        Random random = new Random();
        // nextInt() % 6 ranges from -5 to 5, so the absolute value is 0 to 5.
        hour = Math.abs(random.nextInt() % 6) + add_value;
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "getNextRamdom() | next ramdom time = " + TimeUtils.format("yyyy-MM-dd HH:mm:ss", calendar.getTimeInMillis()));
        return calendar.getTimeInMillis();
    }

    private void setNextAlarm2(long datetime) {
        ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "setNextAlarm() | set=" + TimeUtils.format("yyyy-MM-dd HH:mm:ss", datetime));
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, datetime, createAlarmIntent());
    }

    private PendingIntent createAlarmIntent() {
        Intent intent = new Intent("com.iflytek.translate.NOTIFICATION_CHECK_UPDATE");
        // A fixed request code with FLAG_CANCEL_CURRENT cancels the previous PendingIntent, so an
        // alarm set with the earlier one no longer fires.
        PendingIntent nextIntent = PendingIntent.getBroadcast(context, 10003, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return nextIntent;
    }

    private boolean isAlarmDated2(long dateTime) {
        boolean ret = false;
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        calendar.setTimeInMillis(dateTime);
        // Stale means the stored time is less than 400 ms ahead, which includes any past time, or
        // more than 43200000 ms (12 hours) ahead.
        if (dateTime - currentTime < 400) {
            ret = true;
        }
        if (dateTime - currentTime > 43200000) {
            ret = true;
        }
        ViaFlyLogger.logDebug("NotificationCheckUpdateManager", "isAlarmDated() | " + ret);
        return ret;
    }
}
