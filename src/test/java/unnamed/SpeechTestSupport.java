package unnamed;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;

import com.iflytek.TranslateApp;
import com.iflytek.yd.speech.msc.factory.MscFactory;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

/**
 * Host set-up for tests that recognise speech: a JVM starts a TranslateApp per test while a device
 * starts one per process, and MscFactory keeps the MSC recognizer of the first one (bound to the
 * first SpeechRecognizer). rejoinSpeech drops it, joins the speech engine again as
 * TranslateApp.initSpeech does and waits until the MSC recognizer is ready.
 */
public class SpeechTestSupport {

	public static void rejoinSpeech(final Context app) throws Exception {
		Field reco = MscFactory.class.getDeclaredField("mMscReco");
		reco.setAccessible(true);
		// The recognizer is cleared before initSpeech runs, so the one made next is bound to this
		// test's SpeechRecognizer rather than the first app's.
		reco.set(null, null);
		Method initSpeech = TranslateApp.class.getDeclaredMethod("initSpeech");
		initSpeech.setAccessible(true);
		initSpeech.invoke(app);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return MscFactory.createMscRecognizer(app, null, null, null).isIdle();
			}
		});
	}

	/**
	 * Waits until TranslateApp's work thread has run its start-up (first-run copy, the speech
	 * engines' init), whose init would stop a speech begun before it.
	 */
	public static void waitForStartup() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread instanceof HandlerThread && "workThread".equals(thread.getName())) {
				// idle on this looper returns once what the work thread has queued has run. Tasks
				// posted later are not waited for.
				shadowOf(((HandlerThread) thread).getLooper()).idle();
			}
		}
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			// The main looper runs only when idled, so callbacks posted to it from engine threads
			// are delivered here.
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				// fail throws and ends the loop. The deadline is checked only after one more idle.
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
