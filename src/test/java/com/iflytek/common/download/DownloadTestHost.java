package com.iflytek.common.download;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.DownloadController;
import unnamed.DownloadController2;
import unnamed.DownloadHelper;
import unnamed.NotificationController;
import unnamed.VersionUpdateNotifier;

/**
 * Host set-up for the download tests: what the system does around the app's services (binding, handing
 * started intents to the service) and a fresh app for the download singletons of earlier tests.
 */
final class DownloadTestHost {

	static ServiceController<DownloadService> service;

	/**
	 * Must run before each download test. It drops the service and singletons left by earlier
	 * tests in the same JVM.
	 */
	static void resetSingletons(Application app) throws Exception {
		service = null;
		setStatic(DownloadController2.class, "instance", null);
		setStatic(NotificationController.class, "instance", null);
		setStatic(VersionUpdateNotifier.class, "instance", null);
		DownloadController.getInstance(app);
		Constructor<DownloadController> c = DownloadController.class.getDeclaredConstructor();
		c.setAccessible(true);
		// The holder gets a new DownloadController built through its private constructor.
		setStatic(Class.forName("unnamed.DownloadController$Holder"), "instance", c.newInstance());
		// the system binds DownloadHandlerService when DownloadService asks for it
		DownloadHandlerService handler = Robolectric.buildService(DownloadHandlerService.class).create().get();
		Intent bind = new Intent(app, DownloadHandlerService.class).setAction(DownloadHelper.getServiceName("com.iflytek.translate"));
		// Without this mapping, the shadow application has no binder to return when this intent is
		// bound.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, DownloadHandlerService.class), handler.onBind(bind));
	}

	private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Hands a start intent to DownloadService, creating it when it is not running. */
	static void runService(Application app, Intent intent) {
		// A service that stopped itself is destroyed and rebuilt, as a fresh instance would be
		// started for the next intent.
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
			service.destroy();
			service = null;
		}
		if (service == null) {
			service = Robolectric.buildService(DownloadService.class, intent).create();
			// Runs whatever onCreate queued on the main looper before the first start command
			// arrives.
			shadowOf(Looper.getMainLooper()).idle();
		}
		service.withIntent(intent).startCommand(0, 0);
	}

	/** Runs the main looper and the started DownloadService intents until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
		// Up to 500 rounds of 20 ms, about ten seconds. Each round also hands the app's recorded
		// service starts to DownloadService.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			Intent started;
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				runService(app, started);
			}
		}
		assertTrue(condition.call());
	}

	/** The status column of the task row in the app's task database, -1 without a row. */
	static int statusInDb(Application app, String url) {
		// The database file name is spelled exactly as the app spells it.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("donwload_task.db").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT status FROM DownloadTask4 WHERE url=?", new String[] { url });
		int status = c.moveToFirst() ? c.getInt(0) : -1;
		c.close();
		db.close();
		return status;
	}

	static final List<Socket> stalled = new ArrayList<Socket>();

	/**
	 * A slow network in front of the backend: relays one request and the first bodyBytes of its answer,
	 * then sends nothing more until closeStalled().
	 */
	static ServerSocket startStallingRelay(final int backendPort, final int bodyBytes) throws IOException {
		// Port 0 picks a free port. The socket is bound to loopback with a backlog of 1, because
		// only one connection is accepted.
		final ServerSocket relay = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(new Runnable() {
			public void run() {
				try {
					// Accepts one connection only; later requests to this port are never served.
					Socket app = relay.accept();
					Socket up = new Socket("127.0.0.1", backendPort);
					// The sockets are kept open after the copy so the client blocks for the rest
					// of the body; closeStalled ends the stall.
					stalled.add(app);
					stalled.add(up);
					copyHead(app.getInputStream(), up.getOutputStream());
					InputStream in = up.getInputStream();
					OutputStream out = app.getOutputStream();
					copyHead(in, out);
					for (int i = 0; i < bodyBytes; i++) {
						out.write(in.read());
					}
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
		return relay;
	}

	private static void copyHead(InputStream in, OutputStream out) throws IOException {
		// last4 holds the last four bytes read, since the shift drops the oldest one. The head
		// ends at CR LF CR LF, 0x0d0a0d0a.
		for (int last4 = 0; last4 != 0x0d0a0d0a;) {
			int b = in.read();
			if (b < 0) {
				// A stream that ends before the blank line ends the relay thread through its catch
				// block.
				throw new EOFException();
			}
			out.write(b);
			last4 = (last4 << 8) | b;
		}
		out.flush();
	}

	static void closeStalled() throws IOException {
		for (Socket s : stalled) {
			s.close();
		}
		stalled.clear();
	}
}
