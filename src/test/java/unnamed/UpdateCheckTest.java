package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.TimeZone;

/**
 * The scheduled update check: the app's start sets the check alarm; the alarm's check posts the update notice.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	private static TimeZone zone;

	@BeforeClass
	public static void newProcess() throws Exception {
		// a new process: no settings, scheduler or notifier left by an earlier test's app
		for (Class<?> c : new Class<?>[] { SettingStore.class, UpdateCheckScheduler.class, VersionUpdateNotifier.class }) {
			// Each class keeps its single instance in a static field, so it is cleared through a
			// null target.
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// a daytime clock: a zone where it is now 12 o'clock (no notice is shown from 22:00 to 08:00)
		zone = TimeZone.getDefault();
		int utcHour = (int) (System.currentTimeMillis() / 3600000 % 24);
		// The offset puts local time at noon: at 09 UTC it is (24-9)%24-12 = +3, at 00 UTC it is
		// -12, so the shifted hour is always 12.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (24 - utcHour) % 24 - 12)));
	}

	@AfterClass
	public static void restoreZone() {
		// The default zone is JVM-wide, so later test classes get the original back.
		TimeZone.setDefault(zone);
	}

	@Test
	public void startSetsTheCheckAlarmWhoseCheckPostsTheUpdateNotice() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The application is created before the test runs, so the alarm is already set.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals("com.iflytek.translate.NOTIFICATION_CHECK_UPDATE",
				shadowOf(alarm.operation).getSavedIntent().getAction());

		BackendServer backend = BackendServer.start();
		try {
			backend.setVersion("99.3", new byte[] { 1 });
			backend.setShowId("2001");
			// The backend must serve the version before the alarm fires.
			alarm.operation.send();
			NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// The check posts its notice asynchronously.
			SpeechTestSupport.waitFor(() -> shadowOf(notices).getNotification("NotificationVersionUpdate", R.string.app_name) != null);
			Notification notice = shadowOf(notices).getNotification("NotificationVersionUpdate", R.string.app_name);
			assertEquals("请下载最新版本99.3", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		} finally {
			backend.stop();
		}
	}
}
