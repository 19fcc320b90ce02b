package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.iflytek.stub.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

/**
 * The run-config request that TranslateApp sends at start, answered by the backend stand-in, and its gray control.
 */
@RunWith(RobolectricTestRunner.class)
public class RunConfigTest {

	private static BackendServer backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// up before the app starts, as the app's request goes out from TranslateApp.onCreate
		backend = BackendServer.start();
		// The server sends this gray control in its run-config answer.
		backend.setGrayControl("010009:0");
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
	public void startSavesUidAndSidFromRunConfigAndAppliesItsGrayControl() throws Exception {
		// Waits for the app's start request to have saved the gray info. The keys carry the
		// package name as prefix.
		SpeechTestSupport.waitFor(() -> "010009:0".equals(SettingStore.getInstance().getString("com.iflytek.translateIFLY_RUNCONFIG_GRAYINFO")));
		assertNotNull(backend.getLastUid());
		assertEquals(backend.getLastUid(), SettingStore.getInstance().getString("com.iflytek.translateUID_CACHE"));
		AppEnvironment env = AppEnvironment.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(backend.getLastUid(), env.getAppConfig().getUid());
		assertEquals(backend.getLastSid(), env.getAppConfig().getSid());
		// The time of the last request is stored, so it is nonzero after the answer.
		assertTrue(SettingStore.getInstance().getLong("com.iflytek.translateLAST_GET_CONFIG") > 0);

		// 010009:0 switches the opcode 01 logs off: one is dropped, the other is flushed to the op log file
		BlcLogAdapter log = BlcLogAdapter.getInstance(RuntimeEnvironment.getApplication());
		long stamp = System.currentTimeMillis();
		// Both opcodes carry the same stamp, so only this run's lines match.
		log.appendOpLog("01" + stamp, 0, "success", null);
		log.appendOpLog("FD" + stamp, 0, "success", null);
		log.flushLogs();
		File opLog = new File("/data/data/com.iflytek.translate/operation2.log");
		SpeechTestSupport.waitFor(() -> opLog.exists() && new String(Files.readAllBytes(opLog.toPath()), "utf-8").contains("opcode:FD" + stamp));
		// Checked only after the FD line is on disk. Both were flushed together, so the dropped
		// one would be there by now.
		assertFalse(new String(Files.readAllBytes(opLog.toPath()), "utf-8").contains("opcode:01" + stamp));
	}
}
