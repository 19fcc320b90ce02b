/*
 * Chooses a notification builder by platform level, parsing Build.VERSION.SDK as an integer and
 * comparing it with 14. Both branches of each method pass every argument unchanged to
 * NotificationBuilder and return its result.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class NotificationBuilderCompat {
	
	public static Notification createNotification(Context context, int iconResId, Intent clkIntent, Intent delIntent, String appname, String ntftext) {
		return Integer.parseInt(Build.VERSION.SDK) >= 14 ? NotificationBuilder.createNotification(context, iconResId, clkIntent, delIntent, appname, ntftext)
				: NotificationBuilder.createNotification(context, iconResId, clkIntent, delIntent, appname, ntftext);
	}

	public static Notification createDownloadNotification(Context context, int iconResId, Intent clkIntent, Intent delIntent, String appname, String ntftext,
			long curBytes, long totalBytes) {
		return Integer.parseInt(Build.VERSION.SDK) >= 14 ? NotificationBuilder.createDownloadNotification(context, iconResId, clkIntent, delIntent, appname, ntftext, curBytes, totalBytes)
				: NotificationBuilder.createDownloadNotification(context, iconResId, clkIntent, delIntent, appname, ntftext, curBytes, totalBytes);
	}
}
