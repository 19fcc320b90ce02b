package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Timestamp;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HistoryRecordManagerTest {

	@Test
	public void historyAsTheScreensUseIt() {
		Context context = RuntimeEnvironment.getApplication();
		HistoryRecordManager manager = HistoryRecordManager.getInstance(context);
		manager.clearRecords();
		// SpeechView.recordHistory/saveHistory: id -2, not collected, not a sentence
		int first = manager.insertRecord(new HistoryTranslateInfo(-2, "zh", "en", "你好", "hello",
				new Timestamp(1000000L), false, false, null));
		// The timestamps run from 1001000 to 1011000 ms, one second apart. Newest first, the order
		// is src11 down to src1, then 你好.
		for (int i = 1; i <= 11; i++) {
			manager.insertRecord(new HistoryTranslateInfo(-2, "zh", "en", "src" + i, "dst" + i,
					new Timestamp(1000000L + i * 1000L), false, false, null));
		}
		// This row is the newest of all but is flagged as a sentence. It counts in countRecords
		// (13 = 1 + 11 + 1) but not in the non-sentence pages (12).
		manager.insertRecord(new HistoryTranslateInfo(-2, "zh", "en", "一句", "a sentence",
				new Timestamp(2000000L), false, true, null));
		assertEquals(13, manager.countRecords());

		// HistoryRecordActivity: pages of 10 from 1, newest first, total of the non-sentences
		HistoryPage page = manager.getNonSentenceRecords(1, 10);
		assertEquals(12, page.getTotalCount());
		List<HistoryTranslateInfo> items = page.getItems();
		assertEquals(10, items.size());
		assertEquals("src11", items.get(0).getSrc_content());
		assertEquals(new Timestamp(1011000L), items.get(0).getCreate_time());
		assertFalse(items.get(0).getIs_collect());
		List<HistoryTranslateInfo> second = manager.getNonSentenceRecords(2, 10).getItems();
		assertEquals(2, second.size());
		assertEquals("你好", second.get(1).getSrc_content());
		assertEquals(first, second.get(1).getId().intValue());

		// MainViewController: older records before a time, 5 a page
		HistoryPage before = manager.getRecordsBefore(1, 5, new Timestamp(1005500L));
		assertEquals(6, before.getTotalCount());
		assertEquals("src5", ((HistoryTranslateInfo) before.getRecords().get(0)).getSrc_content());

		// HistoryRecordAdapter: collect two, then the collect page shows the latest collected first
		HistoryTranslateInfo a = items.get(3), b = items.get(5);
		a.setIs_collect(true);
		a.setCollect_time(new Timestamp(5000000L));
		manager.updateRecord(a);
		b.setIs_collect(true);
		b.setCollect_time(new Timestamp(6000000L));
		manager.updateRecord(b);
		HistoryPage collected = manager.getCollectedRecords(1, 10);
		assertEquals(2, collected.getTotalCount());
		HistoryTranslateInfo top = (HistoryTranslateInfo) collected.getRecords().get(0);
		assertEquals(b.getId(), top.getId());
		assertEquals(new Timestamp(6000000L), top.getCollect_time());

		// CollectListAdapter: un-collect clears flag and time
		top.setIs_collect(false);
		top.setCollect_time(null);
		manager.updateRecord(top);
		assertEquals(1, manager.getCollectedRecords(1, 10).getTotalCount());
		List<HistoryTranslateInfo> again = manager.getNonSentenceRecords(1, 10).getItems();
		// The order is unchanged, so index 5 is src6 again, the record just un-collected.
		HistoryTranslateInfo reread = again.get(5);
		assertFalse(reread.getIs_collect());
		assertNull(reread.getCollect_time());

		// Deleting src8 also removes the last collected record.
		manager.deleteRecord(a.getId());
		assertEquals(12, manager.countRecords());
		assertEquals(0, manager.getCollectedRecords(1, 10).getTotalCount());

		manager.clearRecords();
		assertEquals(0, manager.countRecords());
		assertEquals(0, manager.getNonSentenceRecords(1, 10).getItems().size());
	}
}
