package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/**
 * 操作日志文件：上传后删掉已传的开头几行，行数从磁盘重新读出
 */
@RunWith(RobolectricTestRunner.class)
public class OpLogFileTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void uploadedLinesAreDeletedFromTheHead() {
		String path = new File(folder.getRoot(), "log/oplog.txt").getPath();
		LogFile log = new LogFile(path);
		log.appendLine("op1|a");
		log.appendLine("op2|b");
		// appendLine returns the line count after the append.
		assertEquals(3, log.appendLine("op3|c"));

		// deleteLines removes from the head and returns the count left.
		assertEquals(1, log.deleteLines(2));
		assertEquals(Arrays.asList("op3|c"), log.readLines(10));
		// A new instance reads the count back from disk: 1 left + 1 = 2.
		assertEquals(2, new LogFile(path).appendLine("op4|d"));
	}
}
