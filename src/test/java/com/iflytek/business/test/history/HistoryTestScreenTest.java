package com.iflytek.business.test.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.iflytek.business.history.HistoryRecordActivity;
import com.iflytek.translate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import unnamed.HistoryRecordManager;

/**
 * The history test screen: insert 33, read all, open the history screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTestScreenTest {

	@Test
	public void historyTestInsertsReadsAndOpensTheHistory() throws Exception {
		// the screen mixes its own DB helper with the manager singleton: bind the singleton to this
		// test's application (its files), not to the one of an earlier test in this JVM
		Field instance = HistoryRecordManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		HistoryRecordManager history = HistoryRecordManager.getInstance(RuntimeEnvironment.getApplication());
		// Cleared so the count that follows holds only the screen's 33 inserts.
		history.clearRecords();
		HistoryTestActivity activity = Robolectric.buildActivity(HistoryTestActivity.class).setup().get();
		activity.findViewById(R.id.test_btn).performClick();
		// No waiting: the inserts finish within the click.
		assertEquals(33, history.countRecords());
		// Reading everything is only checked for not failing. The next button opens the history
		// screen.
		activity.findViewById(R.id.test_btn_1).performClick();
		activity.findViewById(R.id.test_btn_2).performClick();
		assertEquals(HistoryRecordActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
