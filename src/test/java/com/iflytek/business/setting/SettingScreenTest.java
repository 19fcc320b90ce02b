/*
 * Robolectric tests of the settings activity: a drag on the speed seek bar must change its
 * progress, save it in SettingStore and play a synthesized sample, and four list rows must each
 * start a given activity.
 */
package com.iflytek.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import com.iflytek.business.history.HistoryRecordActivity;
import com.iflytek.business.suggestion.SuggestionActivity;
import com.iflytek.business.ui.dialog.IsNewDialog;
import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.SettingStore;

/**
 * The settings screen: the speed seek bar and the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

	private final AtomicInteger pcmBytes = new AtomicInteger();
	/**
	 * Adds up the PCM bytes written to any AudioTrack while it is registered; it is removed after
	 * each test because the listener list is static.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> pcmBytes
			.addAndGet(data.length);

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(audio);
	}

	@Test
	public void draggingTheSeekBarSavesTheSpeedAndSpeaksASample() throws Exception {
		ShadowAudioTrack.addAudioDataListener(audio);
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.setting_list);
		// findViewById on the list returns the first seek bar among its rows.
		SeekBar bar = (SeekBar) list.findViewById(R.id.setting_item_seekbar);
		int before = bar.getProgress();

		long t = SystemClock.uptimeMillis();
		float y = bar.getHeight() / 2f;
		// Drags at mid height from the middle to 90% of the width within 100 ms.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.9f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f, y, 0));

		assertTrue(bar.getProgress() != before);
		// The default of -1 makes a missing stored value fail the check.
		assertEquals(bar.getProgress(), SettingStore.getInstance().getInt("com.iflytek.translateTTS_SPEED", -1));
		// Waits up to about 5 s of looper work and sleeps for audio from the sample to be written.
		for (int i = 0; i < 100 && pcmBytes.get() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(pcmBytes.get() > 0);
	}

	@Test
	public void rowsOpenHistoryVersionCheckFeedbackAndSystemSettings() throws Exception {
		// the version row asks the backend (its stand-in, reached through the proxy setting)
		BackendServer backend = BackendServer.start();
		SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.setting_list);
		// List positions paired by index with the class each row must start; the last is the
		// system settings screen.
		int[] rows = { 3, 5, 7, 9 };
		String[] opened = { HistoryRecordActivity.class.getName(), IsNewDialog.class.getName(),
				SuggestionActivity.class.getName(), "com.android.settings.Settings" };
		for (int i = 0; i < rows.length; i++) {
			// A freshly built row is passed as the clicked view, with its position used as both
			// position and id.
			list.performItemClick(list.getAdapter().getView(rows[i], null, list), rows[i], rows[i]);
			// Takes the next started intent, one per click, in order.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(opened[i], intent.getComponent().getClassName());
		}
		backend.stop();
	}
}
