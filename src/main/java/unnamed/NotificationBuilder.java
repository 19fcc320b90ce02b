/*
 * Builds two kinds of notification. The plain one has a title, text and click and delete intents,
 * and is dismissed when tapped. The download one is ongoing and uses a custom RemoteViews layout
 * with a title, an icon, a percentage and a progress bar. Its text colors come from the colors
 * that NotificationController measures.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.iflytek.translate.R;

public class NotificationBuilder {
	
	public static Notification createNotification(Context context, int iconResId, Intent clkIntent, Intent delIntent, String appname, String ntftext) {
		// A null or empty app name falls back to a fixed default title.
		String appNTFName = TextUtils.isEmpty(appname) ? "打开应用" : appname;
		// A null click intent is replaced by an empty Intent, so a content PendingIntent is always
		// set.
		Intent clickIntent = (null == clkIntent) ? new Intent() : clkIntent;
		
		// Request code 0 with FLAG_UPDATE_CURRENT: a matching earlier PendingIntent is reused with
		// this intent's extras.
		PendingIntent confirmPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notication = new Notification.Builder(context).setSmallIcon(iconResId).setTicker(ntftext).setWhen(0)
				.setContentTitle(appNTFName).setContentText(ntftext).setContentIntent(confirmPendingIntent).build();
		if (null != delIntent) {
			// The delete intent also uses request code 0 but flags 0, so an existing matching
			// PendingIntent is returned unchanged, with its old extras.
			PendingIntent deletePendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, delIntent, 0);
			notication.deleteIntent = deletePendingIntent;
		}
		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notication.flags |= Notification.FLAG_AUTO_CANCEL;
		return notication;
	}

	public static Notification createDownloadNotification(Context context, int iconResId, Intent clkIntent, Intent delIntent, String appname, String ntftext,
			long curBytes, long totalBytes) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.download_notice_layout_down);
		view.setTextViewText(R.id.title, appname);
		try {
			// If measuring the color throws, including when peekInstance returns null because
			// getInstance was never called, the title falls back to white.
			view.setTextColor(R.id.title, NotificationController.peekInstance().getTitleColor());
		} catch (Exception e) {
			view.setTextColor(R.id.title, Color.WHITE);
		}
		view.setImageViewResource(R.id.appIcon, iconResId);
		if (totalBytes > 0) {
			// Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25. The value is not
			// clamped, so curBytes above totalBytes shows more than 100.
			int progress = (int) ((curBytes * 100) / totalBytes);
			view.setTextViewText(R.id.showProgress, progress + "%");
			view.setProgressBar(R.id.progress_bar, 100, progress, false);
		} else {
			// With no known total, the bar is shown as indeterminate and no percentage text is
			// set.
			view.setProgressBar(R.id.progress_bar, 100, 0, true);
		}
		// This call has no fallback, so the controller must already exist through getInstance.
		view.setTextColor(R.id.showProgress, NotificationController.peekInstance().getContentColor());
		
		Notification noticication = new Notification(iconResId, ntftext, 0);
		Intent clickIntent = (null == clkIntent) ? new Intent() : clkIntent;
		PendingIntent confirmPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		noticication.contentIntent = confirmPendingIntent;
		noticication.contentView = view;
		if (null != delIntent) {
			PendingIntent deletePendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, delIntent, 0);
			noticication.deleteIntent = deletePendingIntent;
		}
		// FLAG_ONGOING_EVENT keeps the notification from being cleared by the user; unlike the
		// plain one, it is not auto-cancelled.
		noticication.flags |= Notification.FLAG_ONGOING_EVENT;
		return noticication;
	}
}
