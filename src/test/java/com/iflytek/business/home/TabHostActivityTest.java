/*
 * Robolectric tests of the tabbed main screen. Before each test BackendServer is started, speech
 * is rejoined and awaited, history is emptied and the activity is built; BackendServer is stopped
 * after each test. Tests press a guidance shortcut to show a ViewPager page, then drive the
 * translate, scene, collect and dictionary pages. Work done on other threads is awaited with
 * waitFor, which alternates real sleeps with main-looper time.
 */
package com.iflytek.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.iflytek.business.history.entities.HistoryTranslateInfo;
import com.iflytek.stub.BackendServer;
import com.iflytek.translate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowViewGroup;

import java.sql.Timestamp;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import unnamed.HistoryRecordManager;
import unnamed.SettingStore;
import unnamed.SpeechTestSupport;

/**
 * The main screen's jobs, started as the launcher starts it (TranslateApp, then TabHostActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostActivityTest.RealTabActivity.class, TabHostActivityTest.RealTabHost.class,
		TabHostActivityTest.RealTabSpec.class })
public class TabHostActivityTest {

	/** Host set-up: Robolectric's own TabActivity/TabHost shadows hand out a detached TabHost; run the real ones. */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	// Listed in @Config, it takes the place of Robolectric's usual TabHost shadow, keeping only
	// what ShadowViewGroup implements.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// A plain class named as the TabSpec shadow, so Robolectric's own TabSpec shadow is not used.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	private TabHostActivity activity;
	private HistoryRecordManager history;
	private BackendServer backend;

	@Before
	public void start() throws Exception {
		// Started before the activity so that requests made during its set-up find a server.
		backend = BackendServer.start();
		// Speech is rejoined and its startup awaited before the activity is built, so the
		// recognition and synthesis tests find it ready.
		SpeechTestSupport.rejoinSpeech(RuntimeEnvironment.getApplication());
		SpeechTestSupport.waitForStartup();
		history = HistoryRecordManager.getInstance(RuntimeEnvironment.getApplication());
		// Emptying history lets the tests count rows and records from zero.
		history.clearRecords();
		activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
	}

	@After
	public void stop() {
		backend.stop();
	}

	private void idle(long ms) {
		// Advances the main looper's clock by ms and runs every task due by then.
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** Runs the main looper (and waits for the work threads) until the condition holds. */
	private void waitFor(Callable<Boolean> condition) throws Exception {
		// Up to 1000 rounds of a 20 ms sleep plus 20 ms of looper time, about 20 s of real time;
		// the final assert fails the test if the condition never held.
		for (int i = 0; i < 1000 && !condition.call(); i++) {
			Thread.sleep(20);
			idle(20);
		}
		assertTrue(condition.call());
	}

	private void shortcut(int id) {
		activity.findViewById(id).performClick();
		// idle(0) runs the work posted for now without advancing the clock.
		idle(0);
	}

	private HistoryTranslateInfo lastChatRow() {
		// The newest chat row is last; null on an empty list lets waitFor conditions test it
		// before any row exists.
		List<HistoryTranslateInfo> rows = activity.translatePage.getHistoryList();
		return rows.isEmpty() ? null : rows.get(rows.size() - 1);
	}

	@Test
	public void startShowsGuidanceAndFourPages() {
		// All six guidance shortcuts show at start while the pager stays hidden.
		for (int id : new int[] { R.id.guidance_translate, R.id.guidance_oral_english, R.id.guidance_dictionary,
				R.id.guidance_collect, R.id.guidance_history, R.id.guidance_setting }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertFalse(pager.isShown());
		assertEquals(4, pager.getAdapter().getCount());

		// The translate shortcut shows the pager on its first page.
		shortcut(R.id.guidance_translate);
		assertTrue(pager.isShown());
		assertEquals(0, pager.getCurrentItem());
	}

	@Test
	public void typedTextIsTranslatedIntoChatAndHistory() throws Exception {
		shortcut(R.id.guidance_translate);
		View page = activity.translatePage.getBtnLayout();
		// Switches the bar to text mode so the edit box and send button are used.
		page.findViewById(R.id.speech_switch_text_mode_btn).performClick();
		((EditText) page.findViewById(R.id.main_speech_view_edit_text)).setText("你好");
		page.findViewById(R.id.speech_view_send_btn).performClick();

		// A row can appear before its translation arrives, so the wait also needs a target text.
		waitFor(() -> lastChatRow() != null && lastChatRow().getTarget_content() != null);
		HistoryTranslateInfo row = lastChatRow();
		assertEquals("你好", row.getSrc_content());
		// No target language was chosen in this test, so uy is the target.
		assertEquals("uy", row.getTarget_type());
		assertFalse(row.getTarget_content().isEmpty());
		// History was empty, so the saved translation is the first record.
		HistoryTranslateInfo saved = history.getAllRecords().get(0);
		assertEquals("你好", saved.getSrc_content());
		assertEquals(row.getTarget_content(), saved.getTarget_content());
	}

	@Test
	public void emptyTypedTextIsRefused() {
		shortcut(R.id.guidance_translate);
		View page = activity.translatePage.getBtnLayout();
		page.findViewById(R.id.speech_switch_text_mode_btn).performClick();
		// Sending with an empty edit box only shows a toast and adds no row.
		page.findViewById(R.id.speech_view_send_btn).performClick();
		assertEquals("请输入您要翻译的内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(activity.translatePage.getHistoryList().isEmpty());
	}

	/** Gives the audio at the pace of a 16 kHz microphone, as a device's AudioRecord does. */
	private static int paced(int size, long millis) {
		// Sleeps for millis and then reports size as read; an interrupt ends the sleep early and
		// restores the thread's interrupt flag.
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return size;
	}

	@Test
	public void holdingTheMicGivesAResult() throws Exception {
		// Every AudioRecord created after this reads a generated sine wave from this source.
		ShadowAudioRecord.setSourceProvider(new ShadowAudioRecord.AudioRecordSourceProvider() {
			@Override
			public ShadowAudioRecord.AudioRecordSource get(AudioRecord record) {
				return new ShadowAudioRecord.AudioRecordSource() {
					private int t;

					@Override
					public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
						for (int i = 0; i < size; i++, t++) {
							// Amplitude 8000 at 0.3 radians per sample; t carries over between
							// reads, so the wave stays continuous.
							data[offset + i] = (short) (8000 * Math.sin(t * 0.3));
						}
						// At 16 kHz, 16 samples take 1 ms, so 1280 samples sleep 80 ms.
						return paced(size, size / 16);
					}

					@Override
					public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
						// Two little-endian bytes per sample; with an odd size the last byte is
						// left as it was.
						for (int i = 0; i + 1 < size; i += 2, t++) {
							short s = (short) (8000 * Math.sin(t * 0.3));
							data[offset + i] = (byte) s;
							data[offset + i + 1] = (byte) (s >> 8);
						}
						// 32 bytes make 16 samples, or 1 ms, so 2560 bytes sleep 80 ms.
						return paced(size, size / 32);
					}
				};
			}
		});
		shortcut(R.id.guidance_translate);
		View zh = activity.translatePage.getBtnLayout().findViewById(R.id.speech_zh);
		int[] at = new int[2];
		// getLocationOnScreen gives the button's top-left corner, which is used as the touch
		// point.
		zh.getLocationOnScreen(at);
		long down = SystemClock.uptimeMillis();
		zh.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
		// The press must reach the recording state before the hold starts.
		waitFor(() -> activity.translatePage.getSpeechView().getState() == com.iflytek.business.home.view.SpeechView.State.recording);
		// Holds the button for 1.5 s of paced audio.
		Thread.sleep(1500);
		// Uses the same downTime as the press, so this ACTION_UP ends that gesture.
		zh.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0], at[1], 0));

		waitFor(() -> lastChatRow() != null && lastChatRow().getTarget_content() != null);
		// Pressing the zh button makes zh the source; exactly one record is saved.
		assertEquals("zh", lastChatRow().getSrc_type());
		assertEquals(1, history.countRecords());
	}

	@Test
	public void touchOnTheMicBarLeavesPagingOnAfterwards() {
		shortcut(R.id.guidance_translate);
		int[] at = new int[2];
		activity.translatePage.getBtnLayout().getLocationOnScreen(at);
		View window = activity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// A tap through the decor view, one pixel inside the mic bar's corner, so that the
		// window's own dispatch runs.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] + 1, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 1, at[1] + 1, 0));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// onTouchEvent returning true for a new press shows the pager still handles paging after
		// the tap.
		assertTrue(pager.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0)));
	}

	@Test
	public void languagePopupSwitchesTheTarget() {
		shortcut(R.id.guidance_translate);
		activity.translatePage.getBtnLayout().findViewById(R.id.speech_switch_other).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// Picking a language closes the popup, saves its code in SettingStore and relabels the
		// other-language button.
		popup.getContentView().findViewById(1).performClick(); // 英文
		assertFalse(popup.isShowing());
		assertEquals("en", SettingStore.getInstance().getString("com.iflytek.translate.IFLY_LANGUAGE_SWITCH", ""));
		assertEquals("English", activity.translatePage.getSpeechView().getOtherText().getText().toString());
	}

	private View chatRow(int position) {
		return activity.translatePage.getHistoryAdapter().getView(position, null, null);
	}

	@Test
	public void chatRowButtonsAct() throws Exception {
		Timestamp now = new Timestamp(System.currentTimeMillis() - 60000);
		// One record with a translation and one without; id keeps the first record's id for the
		// broadcast below.
		int id = history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "谢谢", "رەھمەت", now, false, false, null));
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "学习", null, now, false, false, null));
		shortcut(R.id.guidance_translate);
		// Asks for a page of 5 rows, while only 2 records exist.
		activity.translatePage.loadHistoryPage(5);
		List<HistoryTranslateInfo> rows = activity.translatePage.getHistoryList();
		assertEquals(2, rows.size());
		// done is the index of the translated row, so the test does not rely on row order.
		int done = rows.get(0).getTarget_content() != null ? 0 : 1;

		// collect
		chatRow(done).findViewById(R.id.history_record_item_imgbtn_collect).performClick();
		// The collected record read back must carry the collect flag.
		assertTrue(((HistoryTranslateInfo) history.getCollectedRecords(1, 10).getRecords().get(0)).getIs_collect());

		// full screen and back
		chatRow(done).findViewById(R.id.history_record_item_imgbtn_full_screen).performClick();
		// 300 ms of looper time lets delayed work after the click run.
		idle(300);
		TextView big = (TextView) activity.findViewById(R.id.history_full_screen_target_txt);
		assertEquals("رەھمەت", big.getText().toString());
		activity.findViewById(R.id.history_full_screen_back).performClick();
		// The back button restores the layout that holds the pager.
		assertNotNull(activity.findViewById(R.id.viewpager));

		// translate again: the row without a translation gets one
		HistoryTranslateInfo failed = rows.get(1 - done);
		failed.setId(-2);
		chatRow(1 - done).findViewById(R.id.no_target).performClick();
		// Waits on the same object, so the retry must fill in this row's target text.
		waitFor(() -> failed.getTarget_content() != null);

		// delete from the history screen reaches the chat list
		activity.sendBroadcast(new Intent("com.iflytek.translate.delete_history_record").putExtra("info_id", id));
		idle(0);
		for (HistoryTranslateInfo row : activity.translatePage.getHistoryList()) {
			assertFalse(row.getId() == id);
		}
	}

	@Test
	public void dayChangeInChatShowsADateRow() {
		// 86,400,000 ms; the two records lie one and two days back, so they are dated on different
		// days.
		long day = 24L * 3600 * 1000;
		Timestamp before = new Timestamp(System.currentTimeMillis() - 2 * day);
		Timestamp after = new Timestamp(System.currentTimeMillis() - day);
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "早上好", "خەيرلىك ئەتىگەن", before, false, false, null));
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "谢谢", "رەھمەت", after, false, false, null));
		shortcut(R.id.guidance_translate);
		activity.translatePage.loadHistoryPage(5);
		// Two records plus one date row between them give 3 rows.
		assertEquals(3, activity.translatePage.getHistoryList().size());

		View recycled = chatRow(0);
		// Passes a record row as convertView for the date row, so a reused view must switch to the
		// date layout.
		View dateRow = activity.translatePage.getHistoryAdapter().getView(1, recycled, null);
		// The date shown is the later record's, formatted as M月d日 in the default time zone.
		assertEquals(new java.text.SimpleDateFormat("M月d日").format(after),
				((TextView) dateRow.findViewById(R.id.date_tip)).getText().toString());
		assertEquals(View.VISIBLE, dateRow.findViewById(R.id.date).getVisibility());
		assertEquals(View.GONE, dateRow.findViewById(R.id.record_item).getVisibility());
	}

	@Test
	public void olderPageFromAnotherDayEndsWithADateRow() {
		// One record two days back and five from yesterday; two pages of 5 load all 6.
		long day = 24L * 3600 * 1000;
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "早上好", "خەيرلىك ئەتىگەن",
				new Timestamp(System.currentTimeMillis() - 2 * day), false, false, null));
		for (int i = 0; i < 5; i++) {
			history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "谢谢", "رەھمەت",
					new Timestamp(System.currentTimeMillis() - day), false, false, null));
		}
		shortcut(R.id.guidance_translate);
		activity.translatePage.loadHistoryPage(5);
		activity.translatePage.loadHistoryPage(5);
		List<HistoryTranslateInfo> rows = activity.translatePage.getHistoryList();
		// 6 records plus one date row at the day change make 7.
		assertEquals(7, rows.size());
		assertEquals("早上好", rows.get(0).getSrc_content());
		// The oldest record comes first, and the date row right after it is marked with the id
		// Integer.MAX_VALUE.
		assertEquals(Integer.MAX_VALUE, (int) rows.get(1).getId());
	}

	@Test
	public void collectPageListsCollectedRows() {
		Timestamp now = new Timestamp(System.currentTimeMillis());
		// One collected record with a collect time, and one that is not collected.
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "水", "سۇ", now, true, false, now));
		history.insertRecord(new HistoryTranslateInfo(-2, "zh", "uy", "学校", "مەكتەپ", now, false, false, null));
		shortcut(R.id.guidance_collect);
		// The collect shortcut opens pager page 2.
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		List<HistoryTranslateInfo> collected = activity.collectPage.getCollectList();
		assertEquals(1, collected.size());
		assertEquals("水", collected.get(0).getSrc_content());
		assertEquals(1, activity.collectPage.getCollectAdapter().getCount());
	}

	@Test
	public void sceneCategoryOpensSentencesAndBackReturns() {
		shortcut(R.id.guidance_oral_english);
		ListView categories = (ListView) activity.pageViews.get(1).findViewById(R.id.navigation_list);
		// 16 scene categories; the first opens a list of 3 sentences.
		assertEquals(16, categories.getAdapter().getCount());
		categories.performItemClick(null, 0, 0);

		ListView sentences = (ListView) activity.pageViews.get(1).findViewById(R.id.scene_list);
		assertEquals(3, sentences.getAdapter().getCount());
		assertEquals("你好。", ((HistoryTranslateInfo) sentences.getAdapter().getItem(0)).getSrc_content());

		// A back key-up on the sentences returns to the category list.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertNotNull(activity.pageViews.get(1).findViewById(R.id.navigation_list));
	}

	@Test
	public void dictionarySearchShowsMeaningsOrItsMessage() {
		shortcut(R.id.guidance_dictionary);
		View page = activity.pageViews.get(3);
		EditText edit = (EditText) page.findViewById(R.id.title_edit);
		TextView noResult = (TextView) page.findViewById(R.id.no_result);
		ListView list = (ListView) page.findViewById(R.id.dic_list_view);

		// A known word fills the list; the expected meaning text keeps its exact separator and
		// trailing space.
		edit.setText("老师");
		page.findViewById(R.id.title_ser).performClick();
		assertEquals(View.VISIBLE, list.getVisibility());
		HistoryTranslateInfo word = (HistoryTranslateInfo) list.getAdapter().getItem(0);
		assertEquals("老师", word.getSrc_content());
		assertEquals("ئوقۇتقۇچى ؛مۇئەللىم ", word.getTarget_content());

		// An empty search hides the list and shows the no-result view.
		edit.setText("");
		page.findViewById(R.id.title_ser).performClick();
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.VISIBLE, noResult.getVisibility());

		// An unknown word shows the no-result message.
		edit.setText("飞机");
		page.findViewById(R.id.title_ser).performClick();
		assertEquals("没有搜索到您要的结果", noResult.getText().toString());
	}
}
