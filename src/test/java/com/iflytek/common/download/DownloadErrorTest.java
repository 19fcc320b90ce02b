/*
 * Checks that DownloadController refuses an update download when external storage is not mounted
 * or no network is active, and fails it when the server answers with an error. setUp resets the
 * download singletons, mounts storage and starts the backend. It also registers a listener that
 * records each error code in order. Each test then starts one download and compares the recorded
 * codes, and also either the started services or the stored task status.
 */
package com.iflytek.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.iflytek.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

import unnamed.DownloadController;

/** The checks before and during an update download: no SD card, no network, a server error. */
@RunWith(RobolectricTestRunner.class)
public class DownloadErrorTest {

	Application app;
	BackendServer backend;
	/**
	 * Error codes in arrival order; toString gives, for example, [404] for a single code.
	 */
	final List<Integer> errors = new ArrayList<Integer>();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		DownloadTestHost.resetSingletons(app);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		backend = BackendServer.start();
		// Registered on the new controller from resetSingletons, so listeners from earlier tests
		// do not receive these errors.
		DownloadController.getInstance(app).addStatusListener("test", new DownloadController.DownloadStatusListener() {
			public void onInstall(Intent intent) {
			}

			public void onStatus(Intent intent) {
			}

			public void onError(int errorCode, Intent errorIntent) {
				errors.add(errorCode);
			}
		});
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	void download() {
		DownloadController.getInstance(app).startDownloadApp("汉维语音翻译版本更新", backend.getUpdateUrl());
	}

	@Test
	public void noSdCardRefusesTheDownload() {
		// Overrides the mounted state set in setUp, so the storage check fails before any service
		// is started.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download();
		// The refusal is reported during the call itself, so no waiting is needed.
		assertEquals("[801801]", errors.toString());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void noNetworkRefusesTheDownload() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the controller reports its network code and again starts no
		// DownloadService.
		shadowOf(cm).setActiveNetworkInfo(null);
		download();
		assertEquals("[900]", errors.toString());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void serverErrorFailsTheTask() throws Exception {
		// the backend holds no update file: it answers 404
		download();
		// This failure comes from DownloadService, which waitFor starts and runs while it polls.
		DownloadTestHost.waitFor(() -> !errors.isEmpty());
		assertEquals("[404]", errors.toString());
		// The task row stays in the app's database with the failed status value.
		assertEquals(5, DownloadTestHost.statusInDb(app, backend.getUpdateUrl()));
	}
}
