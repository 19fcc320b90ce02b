/*
 * Drives the feedback screen under Robolectric against a local BackendServer that is started
 * before each test and stopped after it. Each test fills the text field and clicks submit. It then
 * either polls the main looper until a toast appears or waits on the feedbacks the backend has
 * recorded. Finally it checks what reached the server and what the screen shows afterwards.
 */
package com.iflytek.business.suggestion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The feedback screen sends text and contact to the backend stand-in and shows the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestionActivityTest {

	private BackendServer backend;
	private SuggestionActivity activity;
	private EditText desc;

	@Before
	public void start() throws Exception {
		// A new server for each test, so getFeedbacks() counts only what the current test
		// submitted.
		backend = BackendServer.start();
		activity = Robolectric.buildActivity(SuggestionActivity.class).setup().get();
		desc = (EditText) activity.findViewById(R.id.suggestion_desc);
	}

	@After
	public void stop() {
		backend.stop();
	}

	@Test
	public void submitSendsTextAndShowsServerAnswer() throws Exception {
		// The text is padded with spaces, and the recorded info must come back without them, so
		// the screen trims the text before sending.
		desc.setText("  语音识别很准确  ");
		((EditText) activity.findViewById(R.id.suggestion_number)).setText("13800000000");
		activity.findViewById(R.id.suggest_submit).performClick();
		String success = activity.getString(R.string.tip_suggestion_sendsucc);
		// Real sleep plus looper idling lets a background send finish and post its result to the
		// main thread. The loop runs up to 250 rounds of 20 ms, about 5 s, and stops as soon as
		// the success toast shows; the assertion below reports a timeout.
		for (int i = 0; i < 250 && !success.equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
		}
		assertEquals(success, ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.getFeedbacks().size());
		Map<String, String> feedback = backend.getFeedbacks().get(0);
		assertEquals("语音识别很准确", feedback.get("info"));
		assertEquals("13800000000", feedback.get("contact"));
		// A successful send clears the text field and enables the submit button again.
		assertEquals("", desc.getText().toString());
		assertTrue(activity.findViewById(R.id.suggest_submit).isEnabled());
	}

	@Test
	public void leavingWhileSendingDropsTheAnswer() throws Exception {
		// Uses its own controller, not the activity from start(), so this test can drive the
		// pause, stop and destroy steps itself.
		ActivityController<SuggestionActivity> screen = Robolectric.buildActivity(SuggestionActivity.class).setup();
		((EditText) screen.get().findViewById(R.id.suggestion_desc)).setText("好");
		screen.get().findViewById(R.id.suggest_submit).performClick();
		// Waits only until the server has recorded the feedback, without idling the main looper,
		// so the answer is still pending when the screen is torn down.
		for (int i = 0; i < 250 && backend.getFeedbacks().isEmpty(); i++) {
			Thread.sleep(20);
		}
		screen.pause().stop().destroy();
		Thread.sleep(300);
		// The pending answer is now delivered after the screen is destroyed; the test passes if
		// this does not throw and the feedback count stays at one.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, backend.getFeedbacks().size());
	}

	@Test
	public void emptyTextIsRefused() throws Exception {
		desc.setText("   ");
		activity.findViewById(R.id.suggest_submit).performClick();
		// Only the main looper is idled, because the refusal of blank text needs no server round
		// trip.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.tip_suggestion_nodesc), ShadowToast.getTextOfLatestToast());
		// Gives any send that was started anyway time to reach the server before asserting that
		// nothing arrived.
		Thread.sleep(200);
		assertEquals(0, backend.getFeedbacks().size());
	}
}
