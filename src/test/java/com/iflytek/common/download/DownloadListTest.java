/*
 * Walks one update download through the download list screen. A relay lets half the file through
 * and then stalls, and the notification's content intent opens DownloadListActivity. Item taps
 * pause the task and then resume it, while the proxy port is switched from the relay to the
 * backend. A broadcast receiver records the download action suffixes, the test waits on them
 * through DownloadTestHost.waitFor and checks the stored task status after each step, and the
 * finished task is finally deleted from the finished tab.
 */
package com.iflytek.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.iflytek.common.download.ui.DownloadListActivity;
import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.DownloadController;

/**
 * The download notification's intent opens DownloadListActivity, which lists the task, pauses it,
 * resumes it with a Range request and deletes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

	/**
	 * Every download broadcast action is this prefix plus a state name; the receiver strips the
	 * prefix, so actions holds only running, stopped and so on.
	 */
	static final String PREFIX = "com.iflytek.translatecom.iflytek.yd.download.";

	Application app;
	BackendServer backend;
	ServerSocket relay;
	/**
	 * 200 KiB filled from a seeded Random, so the content is fixed and a byte-for-byte compare
	 * catches a resume from the wrong offset.
	 */
	byte[] apk = new byte[200 * 1024];
	final List<String> actions = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DownloadTestHost.resetSingletons(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Random(13).nextBytes(apk);
		backend = BackendServer.start();
		backend.setVersion("99.2", apk);
		IntentFilter filter = new IntentFilter();
		// All five states are registered so the checks can see an error as well as the expected
		// states.
		for (String a : new String[] { "running", "stopped", "finished", "removed", "error" }) {
			filter.addAction(PREFIX + a);
		}
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction().substring(PREFIX.length()));
			}
		}, filter);
	}

	@After
	public void tearDown() throws Exception {
		// Closes the relay's held sockets first, so its thread and the app's blocked read both
		// end.
		DownloadTestHost.closeStalled();
		relay.close();
		backend.stop();
	}

	void touch(View v, int action) {
		// The down time and event time are both now, and the point (5, 5) lies inside the view, so
		// its touch handling receives the event.
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 5, 5, 0));
	}

	@Test
	public void listFromNotificationPausesResumesAndDeletes() throws Exception {
		// a slow network: half of the file arrives, then the download stalls
		relay = DownloadTestHost.startStallingRelay(backend.getPort(), apk.length / 2);
		// Points the JVM's HTTP proxy port at the relay, so the app's request passes through it.
		System.setProperty("http.proxyPort", String.valueOf(relay.getLocalPort()));
		String url = backend.getUpdateUrl();
		DownloadController.getInstance(app).startDownloadApp("汉维语音翻译版本更新", url);
		// Waits until the task reports running, so its notification has been posted.
		DownloadTestHost.waitFor(() -> actions.contains("running"));

		Intent open = null;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			// Of all the posted notifications, the one whose saved intent targets
			// DownloadListActivity is the one opened.
			if (i.getComponent() != null && i.getComponent().getClassName().equals(DownloadListActivity.class.getName())) {
				open = i;
			}
		}
		assertNotNull(open);
		DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class, open).setup().get();
		ListView listView = (ListView) list.findViewById(R.id.download_listview);
		// The running task is the only row.
		assertEquals(1, listView.getAdapter().getCount());

		// tap the running task: paused, the part kept
		shadowOf(listView).performItemClick(0);
		DownloadTestHost.waitFor(() -> actions.contains("stopped"));
		// The status after the pause, read directly from the app's task database.
		assertEquals(4, DownloadTestHost.statusInDb(app, url));

		// tap again on a working network: resumed from the part (a fresh answer would be refused)
		System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
		shadowOf(listView).performItemClick(0);
		// Waits for either outcome, so an error ends the wait at once instead of running to the
		// timeout.
		DownloadTestHost.waitFor(() -> actions.contains("finished") || actions.contains("error"));
		assertFalse(actions.contains("error"));
		// The same finished status value that UpdateDownloadTest expects.
		assertEquals(3, DownloadTestHost.statusInDb(app, url));
		File file = new File(DownloadController.getInstance(app).queryDownloadTask(url).getFileName());
		// The whole file matches the source bytes, so the half from the relay and the rest from
		// the resumed request were joined at the right offset.
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

		// finished tab, delete button: task and file gone
		list.findViewById(R.id.finish_tab).performClick();
		// Switching tabs updates the list on the main looper, and idling applies that update
		// before counting.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		// The delete control is driven by a touch down and up pair rather than by a click.
		View delete = row.findViewById(R.id.download_cancel_layout);
		touch(delete, MotionEvent.ACTION_DOWN);
		touch(delete, MotionEvent.ACTION_UP);
		DownloadTestHost.waitFor(() -> actions.contains("removed"));
		// A value of -1 means statusInDb found no row for the URL.
		assertEquals(-1, DownloadTestHost.statusInDb(app, url));
		assertFalse(file.exists());
		// The same adapter now shows no rows, so the list reflects the removal.
		assertEquals(0, listView.getAdapter().getCount());
	}
}
