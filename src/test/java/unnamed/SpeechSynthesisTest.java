/*
 * Speaks text through the app's TTS player and through the synthesizer under Robolectric, and
 * judges the output by the bytes that reach the shadow AudioTrack. A shared listener counts only
 * the writes that hold a nonzero byte, and PlayEvents records the player's begin, end and error
 * callbacks. setUp waits for startup and an idle synthesizer, sets the top speed, builds a player
 * and registers the counter, and tearDown unregisters it. Expected totals are characters × 1600 ×
 * 2 bytes for the offline engines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.SpeechTestSupport.waitFor;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;

import com.iflytek.tts.TtsService.AudioData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Speaking through the TTS controller the app's rows use (SpeechFactory's TtsPlayer): the offline
 * engines (JNI stand-ins) and the cloud engine (MSC stand-in), PCM counted at the AudioTrack.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesisTest {

	/**
	 * The fields are volatile because callbacks come from playback threads while the test thread
	 * polls them. The tests expect onError(0) after a normal finish, so -1 means nothing has been
	 * reported yet.
	 */
	static class PlayEvents implements PlayErrorListener {
		volatile boolean begun, ended;
		volatile int error = -1;

		public void onBegin() {
			begun = true;
		}

		public void onEnd() {
			ended = true;
		}

		public void onError(int errorCode) {
			error = errorCode;
		}
	}

	private Context app;
	private TtsPlayer player;
	private PlayEvents events = new PlayEvents();
	/**
	 * An atomic counter, because AudioTrack writes are reported on the playback thread.
	 */
	private final AtomicInteger written = new AtomicInteger();
	private ShadowAudioTrack.OnAudioDataWrittenListener counter = new ShadowAudioTrack.OnAudioDataWrittenListener() {
		public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
			// the player pads a stop with silence
			for (byte b : data) {
				// A buffer counts in full once any byte is nonzero, so only buffers that are
				// entirely zero are skipped.
				if (b != 0) {
					written.addAndGet(data.length);
					return;
				}
			}
		}
	};

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// TranslateApp creates the engines on its work thread
		SpeechTestSupport.waitForStartup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SpeechSynthesizer.getInstance(app).currentStatus() == SpeechSynthesizer.TtsStatus.IDLE;
			}
		});
		// the fastest speed halves the offline engines' 0.2 s per character
		SettingStore.getInstance().putInt("com.iflytek.translateTTS_SPEED", 100);
		player = SpeechFactory.createTtsController(app);
		player.setListener(events);
		ShadowAudioTrack.addAudioDataListener(counter);
	}

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(counter);
	}

	/**
	 * Any error report counts as finished, including the code 0 that marks success.
	 */
	private Callable<Boolean> finished() {
		return new Callable<Boolean>() {
			public Boolean call() {
				return events.error >= 0 || events.ended;
			}
		};
	}

	@Test
	public void speaksChineseAndUyghurOffline() throws Exception {
		player.speak("你好", "zh", 1);
		waitFor(finished());
		assertTrue(events.begun);
		assertEquals(0, events.error);
		// "你好" has two characters: 2 × 1600 × 2 = 6400 bytes.
		assertEquals(2 * 1600 * 2, written.get());

		// The error and byte count are reset between utterances, but begun is left as it was.
		events.error = -1;
		written.set(0);
		player.speak("ياخشىمۇسىز", "uy", 2);
		waitFor(finished());
		assertEquals(0, events.error);
		// The Uyghur text has ten characters: 10 × 1600 × 2 = 32000 bytes.
		assertEquals(10 * 1600 * 2, written.get());
	}

	@Test
	public void stopStopsSpeaking() throws Exception {
		final CountDownLatch firstWrite = new CountDownLatch(1);
		final CountDownLatch stopped = new CountDownLatch(1);
		// holds the first write until stop is called
		ShadowAudioTrack.OnAudioDataWrittenListener hold = new ShadowAudioTrack.OnAudioDataWrittenListener() {
			public void onAudioDataWritten(AudioTrack track, byte[] data, AudioFormat format) {
				firstWrite.countDown();
				try {
					// Blocks the playback thread on its first write, so the stop below always
					// lands mid-speech. The five-second limit keeps a failed run from hanging.
					stopped.await(5, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
				}
			}
		};
		ShadowAudioTrack.addAudioDataListener(hold);
		// the offline engine's own output: a stopped engine synthesizes no more of the text
		final AtomicInteger lastWatch = new AtomicInteger();
		final SpeechSynthesizer synthesizer = SpeechSynthesizer.getInstance(app);
		// Wraps the engine callback to record the latest watch value before handing data on to the
		// synthesizer.
		AudioData.setAisoundCallbak(new AudioData.a() {
			public void a(int watch, byte[] data) {
				lastWatch.set(watch);
				synthesizer.a(watch, data);
			}
		});
		// Sixteen characters, so full output would be 16 × 1600 × 2 = 51200 bytes, and the assert
		// below requires under 25600.
		String text = "今天天气很好我们一起去公园散步吧";
		player.speak(text, "zh", 3);
		assertTrue(firstWrite.await(5, TimeUnit.SECONDS));
		assertTrue(player.isSpeaking());

		// Stop is issued while the write is still held, and only then is playback released.
		player.stop();
		stopped.countDown();
		waitFor(finished());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return SpeechSynthesizer.getInstance(app).currentStatus() == SpeechSynthesizer.TtsStatus.IDLE;
			}
		});

		ShadowAudioTrack.removeAudioDataListener(hold);
		// Puts the synthesizer back as the engine callback so later tests get no wrapper.
		AudioData.setAisoundCallbak(synthesizer);

		assertTrue(events.ended);
		assertFalse(player.isSpeaking());
		assertTrue(written.get() < text.length() * 1600 * 2 / 2);
		assertTrue(lastWatch.get() < text.length());
	}

	/** The cloud engine: the field speakMsc uses is created with the engines. */
	@Test
	public void speaksThroughCloudEngine() throws Exception {
		// Stays -1 until onFailed runs, and the test expects it to be called with 0 when speech
		// completes.
		final AtomicInteger failed = new AtomicInteger(-1);
		Bundle params = TtsParamsFactory.createTtsParams(Gender.female, "zh");
		params.putString("tts_engine_type", "cloud");
		SpeechSynthesizer.getInstance(app).speak("你好", params, new TtsStateListener() {
			public void onFailed(int errorCode) {
				failed.set(errorCode);
			}

			public void onEventInfo(int eventType, String info) {
			}

			public void onCompleted() {
			}

			public void onPrepared() {
			}

			public void onProgress(int percent) {
			}

			public void onStopped() {
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return failed.get() >= 0;
			}
		});
		assertEquals(0, failed.get());
		// Two characters at 3200 × 2 bytes each gives 12800 bytes from the cloud engine.
		assertEquals(2 * 3200 * 2, written.get());
	}
}
