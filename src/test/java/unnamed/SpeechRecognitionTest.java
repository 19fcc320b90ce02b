package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.SpeechTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.iflytek.base.speech.interfaces.ViaAsrResult;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.concurrent.Callable;

/**
 * Recognition and translation through the recognizer the speech panel uses (SpeechFactory's
 * SpeechView2), on the engine TranslateApp starts, with the MSC stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechRecognitionTest {

	/** What the speech dialog would see. */
	static class DialogEvents implements RecognizerListener {
		/**
		 * These fields are written from recognizer callbacks while the test thread polls them, so
		 * they are volatile. An errorId of 0 means no error.
		 */
		volatile ViaAsrResult[] results;
		volatile boolean recording;
		volatile int titleId, detailId, errorId;

		public void onPartialResults(ViaAsrResult[] r) {
			results = r;
		}

		public void onVolumeChanged(int volume) {
			recording = true;
		}

		public void onProgressChanged(int title, int detail, int error) {
			titleId = title;
			detailId = detail;
			errorId = error;
		}

		public void onSpeechStart() {
		}

		public void onIntentResult(Intent data) {
		}

		public void onResults(ViaAsrResult[] r) {
		}

		public void onEnd2() {
		}

		public void onCancel() {
		}

		public void onSpeechStop() {
		}

		public void onPause() {
		}

		public void onResume() {
		}
	}

	private Context app;
	private SpeechView2 recognizer;
	private DialogEvents dialog = new DialogEvents();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		SpeechTestSupport.rejoinSpeech(app);
		// The zh_uy mode makes uy the target, so translations come back marked "[uy] ".
		SettingStore.getInstance().putString("com.iflytek.translateTRANSLATE_MODE", "zh_uy");
		recognizer = SpeechFactory.createSpeechHandler(app);
		recognizer.setListener(dialog);
	}

	@After
	public void tearDown() {
		// This clears the patterned audio source so it cannot leak into the silent test, whatever
		// order the tests run in.
		ShadowAudioRecord.clearSource();
	}

	private Callable<Boolean> resultOrError() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return dialog.results != null || dialog.errorId != 0;
			}
		};
	}

	/** MainViewController's send button: retranslate gives the typed text to showResult. */
	@Test
	public void typedTextComesBackTranslated() throws Exception {
		recognizer.showResult("tarnslate", null, "你好", "input");
		waitFor(resultOrError());

		assertEquals(0, dialog.errorId);
		TranslateResult result = new TranslateFilter().parseResult(dialog.results[0]);
		assertEquals("你好", result.getSrcContent());
		assertEquals("[uy] 你好", result.getTargetContent());
	}

	/** Holding the mic: recording, the stand-in gets the PCM, releasing ends in one result. */
	@Test
	public void recordingSessionEndsInResult() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Non-zero bytes, so the recording is not taken for silence, which is never sent.
				for (int i = offset; i < offset + size; i++) {
					data[i] = (byte) (i * 7);
				}
				try {
					// This paces reads at 32 bytes a millisecond, the rate of 16 kHz 16-bit mono;
					// for example, 640 bytes take 20 ms.
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		Intent intent = new Intent();
		intent.putExtra("engine_type", 16);
		intent.putExtra("web_scene", "sms");
		recognizer.onIntent(intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.recording;
			}
		});
		// Some audio must be recorded before release, as the asserted length must be at least 1
		// ms.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		recognizer.show2();
		waitFor(resultOrError());

		assertEquals(0, dialog.errorId);
		TranslateResult result = new TranslateFilter().parseResult(dialog.results[0]);
		assertTrue(result.getSrcContent(), result.getSrcContent().matches("audio [1-9][0-9]* ms"));
		assertEquals("[uy] " + result.getSrcContent(), result.getTargetContent());
	}

	/** Silence is never sent, so the service hears no speech and the session ends in an error. */
	@Test
	public void silentRecordingEndsInNoSpeechError() throws Exception {
		// No audio source is set here, because tearDown clears it after each test.
		Intent intent = new Intent();
		intent.putExtra("web_scene", "sms");
		recognizer.onIntent(intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SpeechRecognizer.getInstance().getState() == SpeechRecognizer.State.Recording;
			}
		});
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		recognizer.show2();
		waitFor(resultOrError());

		assertNull(dialog.results);
		assertEquals(R.string.tip_no_speech_input, dialog.detailId);
	}

	@Test
	public void blankTextGetsNoResult() throws Exception {
		recognizer.showResult("tarnslate", null, "  ", "input");
		waitFor(resultOrError());

		assertNull(dialog.results);
		assertEquals(800022, dialog.errorId);
		assertEquals(R.string.tip_no_handle_result, dialog.detailId);
	}

	@Test
	public void noNetworkIsRefused() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		recognizer.showResult("tarnslate", null, "你好", "input");
		waitFor(resultOrError());
		// This gives any late callback time to arrive, so the null results check below also covers
		// it.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(800008, dialog.errorId);
		assertEquals(R.string.tip_no_network, dialog.detailId);
		assertNull(dialog.results);
	}
}
