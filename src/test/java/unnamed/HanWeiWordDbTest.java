package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.HandlerThread;

import com.iflytek.business.history.entities.HistoryTranslateInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HanWeiWordDbTest {

	@Test
	public void installedDictionaryFindsTheRowsOfAWord() {
		// TranslateApp's start installs the dictionary on its work thread: let that finish first
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only the looper of the thread named workThread is drained, so the install has
			// finished before the second one.
			if (thread instanceof HandlerThread && "workThread".equals(thread.getName())) {
				Shadows.shadowOf(((HandlerThread) thread).getLooper()).idle();
			}
		}
		// installed as TranslateApp's start task does, then searched as DictionaryView does
		HanWeiWordDb db = new HanWeiWordDb(RuntimeEnvironment.getApplication());
		db.installDatabase();
		// The second argument, "5", caps the result at five rows.
		List<HistoryTranslateInfo> rows = db.searchWords("学", "5");
		assertEquals(5, rows.size());
		assertEquals("学习", rows.get(0).getSrc_content());
		assertEquals("xué xí；ئۆگىنىش", rows.get(0).getTarget_content());
		assertEquals("学生", rows.get(2).getSrc_content());
		// a word after every title finds nothing, not the rows of the search before
		assertNull(db.searchWords("谢谢你", "5"));

		// An empty word gives null, not an empty list.
		assertNull(db.searchWords("", "5"));
	}
}
