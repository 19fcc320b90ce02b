/*
 * Decides whether a newer app version should be announced, and posts or removes the system
 * notification for it. checkUpdate, when the network is up, asks BlcVersionAdapter for a fresh
 * check unless the cached offer matches the version recorded as processed; the adapter then calls
 * onSuccess, which runs isNeedShowUpdate and posts the notification. The processed version lives
 * in SettingStore and is seeded from the installed version name on first read. Tapping or
 * dismissing the notice sends broadcasts carrying the offered version.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.iflytek.translate.R;

import java.util.Calendar;

public class VersionUpdateNotifier implements BlcVersionAdapter.VersionListener {
    /**
     * Holds the Context from the first getInstance call.
     */
    private static VersionUpdateNotifier instance = null;
    private Context context;

    public static VersionUpdateNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new VersionUpdateNotifier(context);
        }
        return instance;
    }

    private VersionUpdateNotifier(Context context) {
        this.context = context;
    }

    public void checkUpdate() {
        if (AppEnvironment.getInstance(context).isNetworkAvailable()) {
            UpdateInfo2 updateInfo = BlcVersionAdapter.getInstance(context).getUpdateInfo();
            if (updateInfo == null) {
                // With nothing cached, or with a cached offer whose version is null or differs
                // from the processed one, a new check is requested with this object as listener; a
                // cached offer equal to the processed version triggers no request.
                BlcVersionAdapter.getInstance(context).checkVersion(1, this, true);
            } else {
                String updateVersion = updateInfo.getUpdateVersion();
                String oldVersion = getOldVersion();
                if (updateVersion == null || !oldVersion.equals(updateVersion)) {
                    BlcVersionAdapter.getInstance(context).checkVersion(1, this, true);
                }
            }
        } else {
            ViaFlyLogger.logDebug("NotificationVersionUpdate", "Not Connect Network");
        }
    }

    public boolean isNeedShowUpdate(UpdateInfo2 info) {
        boolean z = false;
        // Returns true only when the offer is complete, its type is not NoNeed, its show id equals
        // "2001", its version differs from the processed one, and the local hour is outside 22:00
        // to 07:59; every other path logs why and returns false.
        if (info == null || info.getUpdateType() == null || info.getUpdateVersion() == null) {
            ViaFlyLogger.logDebug("NotificationVersionUpdate", "isNeedShowUpdate updateinfo is null");
        } else if (info.getUpdateType() == UpdateType2.NoNeed) {
            ViaFlyLogger.logDebug("NotificationVersionUpdate", "isNeedShowUpdate UpdateType.NoNeed");
        } else if ("2001".equals(info.getUpdateShowId())) {
            String oldVersion = getOldVersion();
            if (oldVersion.equals(info.getUpdateVersion())) {
                ViaFlyLogger.logDebug("NotificationVersionUpdate", "isNeedShowUpdate UpdateVersion.oldVersion");
            } else if (isCurrentTimeShow2()) {
                z = true;
            } else {
                ViaFlyLogger.logDebug("NotificationVersionUpdate", "isNeedShowUpdate show time is error");
            }
        } else {
            ViaFlyLogger.logDebug("NotificationVersionUpdate", "isNeedShowUpdate UpdateShowId.Home_SHOW_TYPE");
        }
        return z;
    }

    public String getOldVersion() {
        String oldVersion = SettingStore.getInstance().getString("com.iflytek.translateIFLY_NOTIFICATION_HISTORY_PROCESSED_VERSION");
        if (oldVersion == null) {
            // The first read stores the installed version name, so an offer equal to the installed
            // version counts as already processed.
            oldVersion = AppEnvironment.getVersionName(context);
            SettingStore.getInstance().putString("com.iflytek.translateIFLY_NOTIFICATION_HISTORY_PROCESSED_VERSION", oldVersion);
        }
        return oldVersion;
    }

    protected static boolean isCurrentTimeShow2() {
        boolean ret = true;
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Quiet window: hours 22, 23 and 0 through 7 return false; 08:00 to 21:59 return true.
        if (hour >= 22 || hour < 8) {
            ViaFlyLogger.logDebug("NotificationVersionUpdate", "-------->> current time is in 22:00~08:00");
            ret = false;
        }
        ViaFlyLogger.logDebug("NotificationVersionUpdate", "isCurrentTimeShow() | " + ret);
        return ret;
    }

    public void showNotification() {
        // Reads the adapter's cached offer again rather than the one passed to onSuccess, and it
        // must be non-null here.
        UpdateInfo2 info = BlcVersionAdapter.getInstance(context).getUpdateInfo();
        String updateInfo = info.getUpdateInfo();
        String updateVersion = info.getUpdateVersion();
        NotificationManager mNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling the same tag and id first replaces any earlier update notice.
        mNotiManager.cancel("NotificationVersionUpdate", R.string.app_name);
        Intent clickIntent = new Intent("com.iflytek.translate.CLICK_VERSION_UPDATE_NOTIFICATION_ACTION");
        clickIntent.putExtra("NEED_UPDATE_VERSION", updateVersion);
        // The click and delete broadcasts both carry the offered version under
        // NEED_UPDATE_VERSION.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, R.string.app_name, clickIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Auto-cancel, so a tap dismisses the notice.
        Notification mNotification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                .setTicker("有最新版本" + updateVersion).setWhen(System.currentTimeMillis()).setAutoCancel(true)
                .setContentTitle(context.getString(R.string.translate_notification_update_version_title))
                .setContentText("请下载最新版本" + updateVersion).setContentIntent(contentIntent).build();
        Intent deleteIntent = new Intent("com.iflytek.translate.CLEAR_VERSION_UPDATE_NOTIFICATION_ACTION");
        deleteIntent.putExtra("NEED_UPDATE_VERSION", updateVersion);
        PendingIntent deletePIntent = PendingIntent.getBroadcast(context, 0, deleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mNotification.deleteIntent = deletePIntent;
        mNotiManager.notify("NotificationVersionUpdate", R.string.app_name, mNotification);
        // Each post is recorded with its time through VersionUpdateOpLogHelper.
        VersionUpdateOpLogHelper.getInstance(context).showVersionUpdateOpLog(System.currentTimeMillis());
    }

    public void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel("NotificationVersionUpdate", R.string.app_name);
    }

    @Override
    public void onSuccess(UpdateInfo2 info) {
        ViaFlyLogger.logDebug("NotificationVersionUpdate", "onVersionCheckResult");
        if (isNeedShowUpdate(info)) {
            showNotification();
        }
    }

    @Override
    public void onError(int code) {
        // Errors are only logged; the next scheduler alarm calls checkUpdate again.
        ViaFlyLogger.logError("NotificationVersionUpdate", "onVerionCheckError");
    }
}
