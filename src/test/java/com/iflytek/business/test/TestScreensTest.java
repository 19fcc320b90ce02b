/*
 * Exercises the app's developer test screens under Robolectric, one test per screen. Each test
 * builds the activity, prepares any input files on emulated external storage and clicks the
 * screen's test button. It then checks the result in the speech engine shadow, an output file, a
 * log file or the Robolectric log. The two file helpers let a test poll a file that a background
 * thread writes.
 */
package com.iflytek.business.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.iflytek.business.test.googleapi.GoogleTest;
import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;
import com.iflytek.yd.util.log.Logging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTextToSpeech;
import unnamed.SpeechTestSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The test screens of the manifest, each button on input made here.
 */
@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

	/**
	 * Returns an empty string for a missing file, so polling can start before the screen has
	 * created it.
	 */
	private static String read(File file) throws Exception {
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
	}

	private static String waitFor(File file, String text) throws Exception {
		// Polls every 50 ms for up to 200 rounds, about 10 s. It never fails on timeout; it
		// returns whatever is there and leaves the caller's assertion to show the content.
		for (int i = 0; i < 200 && !read(file).contains(text); i++) {
			Thread.sleep(50);
		}
		return read(file);
	}

	@Test
	public void ttsTestSpeaksOnceTheEngineIsChecked() {
		TTSTestActivity activity = Robolectric.buildActivity(TTSTestActivity.class).setup().get();
		// Building the screen at once asks for the TTS data check through startActivityForResult,
		// and the test keeps that intent to answer it later.
		ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.intent.getAction());
		// a tap before the check has answered speaks nothing
		activity.findViewById(R.id.test_btn).performClick();
		// Answers the check with the pass code; after this the same button speaks the fixed text.
		shadowOf(activity).receiveResult(check.intent, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.test_btn).performClick();
		assertEquals("hello Google",
				shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void readSentenceTestTurnsTheUtf16FileIntoGroupsXml() throws Exception {
		// The screen reads TestSentence/5.txt on external storage and writes out.txt beside it.
		File dir = new File(Environment.getExternalStorageDirectory(), "TestSentence");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, "5.txt"));
		// Java's UTF-16 encoder writes a byte-order mark. The first line is the group name, and
		// each later line holds a Chinese phrase and its counterpart separated by a tab.
		out.write("问候\n你好\tياخشىمۇسىز\n谢谢\tرەھمەت\n".getBytes("UTF-16"));
		out.close();
		ReadSentenceTest activity = Robolectric.buildActivity(ReadSentenceTest.class).setup().get();
		activity.findViewById(R.id.test_btn).performClick();
		// The first run is only awaited; its output is then deleted, so the second run must write
		// the file anew.
		waitFor(new File(dir, "out.txt"), "</groups>");
		// a second run writes the same file again
		new File(dir, "out.txt").delete();
		activity.findViewById(R.id.test_btn).performClick();
		String xml = waitFor(new File(dir, "out.txt"), "</groups>");
		// Both child lines fall under the first line's name, and the group gets the image name
		// education.
		assertTrue(xml, xml.contains("<group><groupname>问候</groupname><groupimg>education</groupimg>"
				+ "<child><childcn>你好</childcn><childui>ياخشىمۇسىز</childui></child>"
				+ "<child><childcn>谢谢</childcn><childui>رەھمەت</childui></child></group></groups>"));
	}

	@Test
	public void googleTestSendsEachPcmFileToTheSpeechApi() throws Exception {
		BackendServer backend = BackendServer.start();
		File base = new File(Environment.getExternalStorageDirectory(), "ViaFlyTranslate/GOOGLE");
		File pcm = new File(base, "wavs/one.pcm");
		pcm.getParentFile().mkdirs();
		// 32000 zero bytes, which the screen logs as 1.00 s of audio.
		Files.write(pcm.toPath(), new byte[32000]);
		GoogleTest activity = Robolectric.buildActivity(GoogleTest.class).setup().get();
		activity.findViewById(R.id.test_btn).performClick();
		// The screen writes its progress to test.log under the GOOGLE folder, and this first wait
		// is for the per-file API result.
		String log = waitFor(new File(base, "test.log"), "speech api result");
		// one pass over the file is enough: the later passes find the folder empty
		pcm.delete();
		assertTrue(log, log.contains("isSuccess=true") && log.contains("ja audio of 1.00 s"));
		// Then waits for the summary line, which counts one success and no failure for the single
		// file.
		log = waitFor(new File(base, "test.log"), "失败：0");
		assertTrue(log, log.contains("google 识别： 成功：1 失败：0"));
		shadowOf(Looper.getMainLooper()).idle();
		// The button is enabled again once the run ends.
		assertTrue(activity.findViewById(R.id.test_btn).isEnabled());
		backend.stop();
	}

	@Test
	public void iirTestPostsToTheTranslateProxy() throws Exception {
		BackendServer backend = BackendServer.start();
		IIRTestActivity activity = Robolectric.buildActivity(IIRTestActivity.class).setup().get();
		// the screen logs the reply at debug level, which the app turns off at start
		Logging.setDebugLogging(true);
		activity.findViewById(R.id.test_btn).performClick();
		// The reply is logged under the ViaFly_TestActivity tag, so this waits on the Robolectric
		// log instead of a file.
		SpeechTestSupport.waitFor(() -> !ShadowLog.getLogsForTag("ViaFly_TestActivity").isEmpty());
		String logged = ShadowLog.getLogsForTag("ViaFly_TestActivity").get(0).msg;
		// The reply carries the translation prefixed with its target language tag.
		assertTrue(logged, logged.contains("<result>[en] 见到你很高兴</result>"));
		backend.stop();
	}
}
