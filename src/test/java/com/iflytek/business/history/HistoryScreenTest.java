/*
 * Robolectric tests of the history screen. Before each test the HistoryRecordManager singleton is
 * emptied and refilled with 25 records, then the activity is built and its list found. Tests click
 * row buttons on views the adapter builds, run posted work on the main looper, and count
 * synthesized audio through ShadowAudioTrack.
 */
package com.iflytek.business.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.business.ui.dialog.ClearHistoryDialog;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;

import java.sql.Timestamp;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.HistoryRecordManager;

/**
 * The history screen: pages, collect, delete, clear through the dialog, TTS and full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryScreenTest {

	private HistoryRecordManager history;
	private ActivityController<HistoryRecordActivity> controller;
	private HistoryRecordActivity activity;
	private HistoryRecordListView list;
	private final AtomicInteger pcmBytes = new AtomicInteger();
	/**
	 * Adds up the size of every PCM buffer written to an AudioTrack; only the speech test
	 * registers it, and it is removed after each test because the listener list is static.
	 */
	private final ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> pcmBytes
			.addAndGet(data.length);

	@Before
	public void start() {
		history = HistoryRecordManager.getInstance(RuntimeEnvironment.getApplication());
		history.clearRecords();
		long now = System.currentTimeMillis();
		// Record i is i seconds older than now, so all 25 timestamps differ.
		for (int i = 0; i < 25; i++) {
			history.insertRecord(new HistoryTranslateInfo(-2, "zh", "en", "句子" + i, "sentence " + i,
					new Timestamp(now - i * 1000L), false, false, null));
		}
		controller = Robolectric.buildActivity(HistoryRecordActivity.class).setup();
		activity = controller.get();
		list = (HistoryRecordListView) activity.findViewById(R.id.history_record_list_view);
	}

	@After
	public void tearDown() {
		ShadowAudioTrack.removeAudioDataListener(audio);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View row(int position) {
		// A null convertView makes the adapter build a fresh row, whose buttons can be clicked
		// without attaching the row to the list.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsInPagesCollectsAndDeletes() {
		// Only a first page of 10 of the 25 records is loaded.
		assertEquals(10, list.getAdapter().getCount());
		// a drag that ends at the last row asks for the next page
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		// Idling between the steps lets the selection settle before the scroll ends; the next page
		// adds 10 more rows.
		list.setSelection(9);
		idle();
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle();
		assertEquals(20, list.getAdapter().getCount());

		HistoryTranslateInfo first = (HistoryTranslateInfo) list.getAdapter().getItem(0);
		row(0).findViewById(R.id.history_record_item_imgbtn_collect).performClick();
		// getTotalCount counts collected records, so the single click collects exactly one.
		assertEquals(1, history.getCollectedRecords(1, 10).getTotalCount());

		row(0).findViewById(R.id.history_reord_item_item_delete).performClick();
		// Deleting removes the record from storage and its row from the list: 25 becomes 24 and 20
		// becomes 19.
		assertEquals(24, history.countRecords());
		assertEquals(19, list.getAdapter().getCount());
		Intent sent = null;
		// Keeps the last delete broadcast found; if none was sent, sent stays null and the check
		// below throws.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.iflytek.translate.delete_history_record".equals(intent.getAction())) {
				sent = intent;
			}
		}
		assertEquals(first.getId(), sent.getExtras().get("info_id"));
	}

	@Test
	public void clearsAllThroughTheDialog() {
		activity.findViewById(R.id.right_img).performClick();
		// The dialog was requested with startActivityForResult, and Robolectric only records the
		// intent, so the test builds the dialog itself.
		Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
		ClearHistoryDialog dialog = Robolectric.buildActivity(ClearHistoryDialog.class, ask).setup().get();
		dialog.findViewById(R.id.dialog_left_btn).performClick();
		assertTrue(dialog.isFinishing());
		// Passing the dialog's result code back delivers onActivityResult, which must empty
		// history and show the no-data hint.
		shadowOf(activity).receiveResult(ask, shadowOf(dialog).getResultCode(), null);
		assertEquals(0, history.countRecords());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.history_no_data_hint).getVisibility());
	}

	@Test
	public void speaksARowAndShowsItFullScreen() throws Exception {
		ShadowAudioTrack.addAudioDataListener(audio);
		row(0).findViewById(R.id.history_record_item_imgbtn_tts).performClick();
		// Waits up to 100 rounds of looper work plus a 50 ms sleep, about 5 s, for audio from the
		// click to be written.
		for (int i = 0; i < 100 && pcmBytes.get() == 0; i++) {
			idle();
			Thread.sleep(50);
		}
		assertTrue(pcmBytes.get() > 0);

		HistoryTranslateInfo second = (HistoryTranslateInfo) list.getAdapter().getItem(1);
		row(1).findViewById(R.id.history_record_item_imgbtn_full_screen).performClick();
		// 300 ms of looper time lets delayed work after the click run.
		shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// Requesting landscape does not change the configuration here, so the test applies a
		// landscape configuration itself.
		Configuration land = new Configuration(activity.getResources().getConfiguration());
		land.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(land);
		assertEquals(second.getTarget_content(),
				((TextView) activity.findViewById(R.id.history_full_screen_target_txt)).getText().toString());
	}
}
