/*
 * Handles the app's version-update notification actions. Dismissing or tapping the notification
 * stores the offered version as processed in SettingStore, tapping also opens SettingActivity, and
 * the check-update action hands off to UpdateCheckScheduler. Any other action is ignored apart
 * from a debug log.
 */
package com.iflytek.common.versionupdate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.business.setting.SettingActivity;

import unnamed.SettingStore;
import unnamed.UpdateCheckScheduler;
import unnamed.ViaFlyLogger;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ViaFlyLogger.logDebug("devtag", "NotificationBroadcastReceiver action = " + intent.getAction());
        String mAction = intent.getAction();
        // Comparing from the literal side keeps a null action from throwing; such an intent simply
        // matches no branch.
        if (
                "com.iflytek.translate.CLEAR_VERSION_UPDATE_NOTIFICATION_ACTION".equals(mAction)) {
            String updateVersion = intent.getStringExtra("NEED_UPDATE_VERSION");
            // Without the extra, the previously stored processed version stays as it was.
            if (updateVersion != null) {
                SettingStore.getInstance().putString("com.iflytek.translateIFLY_NOTIFICATION_HISTORY_PROCESSED_VERSION", updateVersion);
            }
        }
        else if ("com.iflytek.translate.CLICK_VERSION_UPDATE_NOTIFICATION_ACTION".equals(mAction)) {
            String updateVersion = intent.getStringExtra("NEED_UPDATE_VERSION");
            if (updateVersion != null) {
                SettingStore.getInstance().putString("com.iflytek.translateIFLY_NOTIFICATION_HISTORY_PROCESSED_VERSION", updateVersion);
            }
            // A click records the version the same way a dismissal does before the settings screen
            // is started.
            Intent mIntent = new Intent(context, SettingActivity.class);
            mIntent.setFlags(0x34000000);
            context.startActivity(mIntent);
        }

        else if ("com.iflytek.translate.NOTIFICATION_CHECK_UPDATE".equals(mAction)) {
            UpdateCheckScheduler.getInstance(context).handleRequestAlarm2();
        }

    }
}
