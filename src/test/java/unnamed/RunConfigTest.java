package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iflytek.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * J15: the run-config request that TranslateApp sends at start, answered by the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RunConfigTest {

	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// up before the app starts, as the app's request goes out from TranslateApp.onCreate
		backend = BackendServer.start();
		// a new process: no adapter (with its last request time) left by an earlier test's app
		Field instance = BlcConfigAdapter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Test
	public void startSavesUidAndSidFromRunConfig() throws Exception {
		for (int i = 0; i < 250 && SettingStore.getInstance().getString("com.iflytek.translateUID_CACHE") == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		assertNotNull(backend.getLastUid());
		assertEquals(backend.getLastUid(), SettingStore.getInstance().getString("com.iflytek.translateUID_CACHE"));
		AppEnvironment env = AppEnvironment.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(backend.getLastUid(), env.getAppConfig().getUid());
		assertEquals(backend.getLastSid(), env.getAppConfig().getSid());
		assertTrue(SettingStore.getInstance().getLong("com.iflytek.translateLAST_GET_CONFIG") > 0);
	}
}
