/*
 * Drives the app's version, log and crash-log adapters under Robolectric against a local backend
 * server, and checks what that server receives. Before each test, start clears the operation log
 * manager and version adapter singletons through reflection, rewires the log adapter to a new
 * manager, and then starts the backend. stop shuts the backend down after each test. Uploads and
 * version answers arrive asynchronously, so waitFor alternates real sleeps with running the main
 * looper until a condition holds.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.iflytek.stub.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Version check and its cache, operation and stat log upload and its retry, crash log, on the
 * app's own adapters against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BlcBackendTest {

	private Application app;
	private BackendServer backend;

	@Before
	public void start() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// a new process: an earlier test's upload answer may have gone with that test's looper messages,
		// leaving the log manager waiting for it
		Field manager = OperationLogManager.class.getDeclaredField("instance");
		manager.setAccessible(true);
		manager.set(null, null);
		// Clearing the manager singleton alone would leave the log adapter holding the old
		// manager, so its store field is replaced with the manager that getInstance now creates.
		Field logStore = BlcLogAdapter.class.getDeclaredField("logStore");
		logStore.setAccessible(true);
		logStore.set(BlcLogAdapter.getInstance(app), OperationLogManager.getInstance(app, AppEnvironment.getInstance(app)));
		// and a version adapter of its own: the start's version check, sent through the closed proxy
		// port, answers the adapter that sent it
		newVersionAdapter();
		backend = BackendServer.start();
	}

	private void newVersionAdapter() throws Exception {
		Field instance = BlcVersionAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stop() {
		backend.stop();
	}

	/**
	 * Runs up to 250 rounds, about five seconds in all. Each round sleeps 20 ms so background
	 * threads can work, then runs main-looper messages due within the next 20 ms. The final call
	 * asserts, so a condition still false fails the test.
	 */
	private void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 250 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		assertTrue(condition.call());
	}

	private UpdateInfo2 checkVersion() throws Exception {
		// A one-element array lets the anonymous listener hand its result back to this method.
		final UpdateInfo2[] result = new UpdateInfo2[1];
		BlcVersionAdapter.getInstance(app).checkVersion(0, new BlcVersionAdapter.VersionListener() {
			@Override
			public void onSuccess(UpdateInfo2 info) {
				result[0] = info;
			}

			@Override
			public void onError(int errorcode) {
				throw new AssertionError("version check error " + errorcode);
			}
		}, false);
		waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void versionCheckReportsUpdateOnlyWhenServerHoldsNewer() throws Exception {
		// The backend now offers 99.0, which the test expects to rank above the app's version, so
		// a Recommend update pointing at the backend's download URL is expected.
		backend.setVersion("99.0", new byte[] { 1, 2, 3 });
		UpdateInfo2 update = checkVersion();
		assertEquals(UpdateType2.Recommend, update.getUpdateType());
		assertEquals("99.0", update.getUpdateVersion());
		assertEquals(backend.getUpdateUrl(), update.getDownloadUrl());
		assertTrue(BlcVersionAdapter.getInstance(app).isShowUpdateNeeded());

		// With 0.1 on offer, the same adapter must report NoNeed and also clear its show-update
		// flag.
		backend.setVersion("0.1", new byte[] { 1 });
		assertEquals(UpdateType2.NoNeed, checkVersion().getUpdateType());
		assertFalse(BlcVersionAdapter.getInstance(app).isShowUpdateNeeded());
	}

	@Test
	public void cachedVersionRestoresEachFieldInItsPlace() throws Exception {
		UpdateInfo2 info = new UpdateInfo2();
		info.setUpdateType(UpdateType2.Recommend);
		info.setUpdateVersion("99.1");
		info.setUpdateDetail("detail");
		info.setUpdateShowId("2001");
		// Feeds the result straight into the adapter with no network call, so that the cache gets
		// written.
		BlcVersionAdapter.getInstance(app).onResult(0, info, 0, 4);
		// a new process reads the version from the cache
		newVersionAdapter();
		UpdateInfo2 cached = BlcVersionAdapter.getInstance(app).getUpdateInfo();
		assertEquals(UpdateType2.Recommend, cached.getUpdateType());
		assertEquals("99.1", cached.getUpdateVersion());
		// Update info was never set, so a value here would mean another field was read into its
		// slot.
		assertNull(cached.getUpdateInfo());
		assertEquals("detail", cached.getUpdateDetail());
		assertEquals("2001", cached.getUpdateShowId());
	}

	@Test
	public void uploadAlarmSendsTheStatCountsOfThePeriod() throws Exception {
		// high-priority lines go first, earlier tests' unsent ones among them: let them go
		OpLogHelper.getInstance(app).recordEnterUpdateVersion();
		File high = new File("/data/data/com.iflytek.translate/operation_h.log");
		waitFor(() -> backend.getLogLines().toString().contains("opcode:FD01002") && high.length() == 0);
		// The timestamp makes the code unique, so stat lines left by earlier tests cannot satisfy
		// the check below.
		String code = "ST" + System.currentTimeMillis();
		BlcLogAdapter.getInstance(app).appendStatLog(code, 3);
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		waitFor(() -> uploadAlarm(alarms) != null);
		// Fires the upload alarm's PendingIntent directly rather than waiting for its scheduled
		// time.
		uploadAlarm(alarms).operation.send();
		waitFor(() -> backend.getLogLines().toString().contains(code + ":3"));
	}

	/**
	 * Finds the alarm by its intent action among all scheduled alarms, and returns null while none
	 * has been set yet.
	 */
	private ShadowAlarmManager.ScheduledAlarm uploadAlarm(AlarmManager alarms) {
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if ("com.iflytek.translate.ACTION_START_UPLOAD_LOG".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
				return alarm;
			}
		}
		return null;
	}

	@Test
	public void highLevelOperationLogReachesUplog() throws Exception {
		OpLogHelper.getInstance(app).recordEnterUpdateVersion();
		waitFor(() -> backend.getLogLines().toString().contains("opcode:FD01002"));
	}

	@Test
	public void connectivityChangeRetriesFailedUpload() throws Exception {
		// the log server unreachable: the proxy points at a closed port
		backend.stop();
		// Starting and then stopping a server yields a port that no longer listens, and the proxy
		// properties send HTTP through it.
		BackendServer closed = BackendServer.start();
		int closedPort = closed.getPort();
		closed.stop();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(closedPort));
		OpLogHelper.getInstance(app).recordClickCancel("retry-test");
		// Roughly half a second of sleeping and looper running gives the upload time to be
		// attempted and to fail.
		for (int i = 0; i < 25; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}

		backend = BackendServer.start();
		// The test relies on this broadcast alone to resend the failed line to the new backend.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> backend.getLogLines().toString().contains("retry-test"));
	}

	@Test
	public void uncaughtExceptionIsWrittenToCrashLog() throws Exception {
		Thread crashing = new Thread(new Runnable() {
			@Override
			public void run() {
				throw new IllegalStateException("crash-in-worker");
			}
		});
		crashing.start();
		// Uncaught-exception handling runs on the crashing thread before it ends, so after join
		// the log has already been written.
		crashing.join();
		File log = new File(ViaFlyLogger.appDir + "UncaughtException.log");
		assertTrue(new String(Files.readAllBytes(log.toPath()), "utf-8").contains("crash-in-worker"));
	}
}
