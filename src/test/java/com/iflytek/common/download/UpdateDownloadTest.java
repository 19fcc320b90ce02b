/*
 * Covers the update flow from version check to install. checkVersion asks BlcVersionAdapter for
 * the version the backend publishes and waits for the answer, and each test then drives
 * UpdateDialog or InstallDialog. For the full download, the test hands DownloadService its start
 * intent through DownloadTestHost, which also passes on later started intents while waiting. A
 * receiver collects the running, finished and error broadcasts, whose extras are checked
 * afterwards. Every test resets the download singletons and starts a new backend with a seeded 200
 * KiB file.
 */
package com.iflytek.common.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;

import com.iflytek.business.ui.dialog.InstallDialog;
import com.iflytek.business.ui.dialog.UpdateDialog;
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
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import unnamed.BlcVersionAdapter;
import unnamed.DownloadController;
import unnamed.UpdateInfo2;

/**
 * A newer version on the backend stand-in -> UpdateDialog -> DownloadService fetches the file through
 * the proxy -> finished task -> InstallDialog sends the package-install intent.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {

	/**
	 * The same action prefix as in DownloadListTest; broadcast(action) appends the state name to
	 * it.
	 */
	static final String PREFIX = "com.iflytek.translatecom.iflytek.yd.download.";

	Application app;
	BackendServer backend;
	byte[] apk = new byte[200 * 1024];
	final List<Intent> broadcasts = new ArrayList<Intent>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DownloadTestHost.resetSingletons(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new Random(12).nextBytes(apk);
		backend = BackendServer.start();
		// Publishes these bytes as version 99.1, which checkVersion then reports.
		backend.setVersion("99.1", apk);
		IntentFilter filter = new IntentFilter();
		filter.addAction(PREFIX + "running");
		filter.addAction(PREFIX + "finished");
		filter.addAction(PREFIX + "error");
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Returns the first received broadcast with this state suffix, or null if none has arrived
	 * yet.
	 */
	Intent broadcast(String action) {
		for (Intent i : broadcasts) {
			if (i.getAction().equals(PREFIX + action)) {
				return i;
			}
		}
		return null;
	}

	void checkVersion() throws Exception {
		// A one-element array, so the anonymous listener can hand its result out.
		final UpdateInfo2[] update = new UpdateInfo2[1];
		// onError is ignored, so a failed check shows up as a failed assertion at the end of
		// waitFor, after about 10 s.
		BlcVersionAdapter.getInstance(app).checkVersion(0, new BlcVersionAdapter.VersionListener() {
			public void onSuccess(UpdateInfo2 info) {
				update[0] = info;
			}

			public void onError(int errorcode) {
			}
		}, true);
		DownloadTestHost.waitFor(() -> update[0] != null);
	}

	@Test
	public void laterPostsNoticeWhoseTapOpensSettings() throws Exception {
		checkVersion();
		UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class).setup().get();
		// The right button is the later choice: it posts a notice and starts no download.
		dialog.findViewById(R.id.dialog_right_btn).performClick();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is looked up by its tag and the app-name id.
		Notification notice = shadowOf(nm).getNotification("NotificationVersionUpdate", R.string.app_name);
		notice.contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// Compared by class name string.
		assertEquals("com.iflytek.business.setting.SettingActivity", next.getComponent().getClassName());
	}

	@Test
	public void installWithoutADownloadStartsNothing() throws Exception {
		checkVersion();
		InstallDialog install = Robolectric.buildActivity(InstallDialog.class).setup().get();
		// With the version known but no download done, the install button starts no activity.
		install.findViewById(R.id.dialog_left_btn).performClick();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void updateIsDownloadedAndInstalled() throws Exception {
		checkVersion();
		// Opened with the from_setting extra for the updatedialog_pop_from key.
		UpdateDialog dialog = Robolectric.buildActivity(UpdateDialog.class,
				new Intent().putExtra("updatedialog_pop_from", "from_setting")).setup().get();
		// The left button starts the download through a startService intent, which is read back
		// from the shadow application.
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the intent is handed to
		// DownloadService here.
		DownloadTestHost.runService(app, start);
		// Waits for either end state, so an error stops the wait at once.
		DownloadTestHost.waitFor(() -> broadcast("finished") != null || broadcast("error") != null);

		Intent finished = broadcast("finished");
		assertNotNull(finished);
		Intent running = broadcast("running");
		// The first running broadcast already reports a downloaded length above zero.
		assertTrue(running.getLongExtra("current_length", 0) > 0);
		File file = new File(finished.getStringExtra("file_path"));
		// The file is saved in the download folder at the root of external storage.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download"), file.getParentFile());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		String url = backend.getUpdateUrl();
		// The controller and the database report the same status for the task.
		assertEquals(3, DownloadController.getInstance(app).getTaskStatus(url));
		assertEquals(3, DownloadTestHost.statusInDb(app, url));
		// the finished notice opens the download list on the finished tab
		Intent notice = null;
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			Intent i = shadowOf(n.contentIntent).getSavedIntent();
			// Keeps the last notification whose intent carries the finish action.
			notice = "com.iflytek.translate.ACTION_SOWNLOAD_FINISH".equals(i.getAction()) ? i : notice;
		}
		// The finish notice carries the task id in a long-array extra, and its first element must
		// equal the id in the finished broadcast.
		assertEquals(finished.getLongExtra("id", -1), notice.getLongArrayExtra("com.iflytek.translate.EXTRA_CLICK_FINISH_ERROR_ID")[0]);

		// Cleared, so the next started activity can only be the install intent.
		shadowOf(app).clearNextStartedActivities();
		InstallDialog install = Robolectric.buildActivity(InstallDialog.class).setup().get();
		install.findViewById(R.id.dialog_left_btn).performClick();
		Intent installIntent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installIntent.getAction());
		assertEquals("application/vnd.android.package-archive", installIntent.getType());
		// The install intent points at the downloaded file through a file URI.
		assertEquals("file://" + file.getPath(), installIntent.getData().toString());
	}
}
