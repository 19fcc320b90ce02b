/*
 * Wraps one text log file: it appends lines, reads lines from the start of the file and deletes
 * lines. A cached line count is shared by these operations and guarded by a single lock. The count
 * is loaded from the file through FileManager whenever it is zero, and updated after each
 * successful append or delete. The max-lines and position values are only stored and returned
 * here.
 */
package unnamed;

import android.util.Log;

import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.system.FileManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * 日志文件控制类
 */
public class LogFile {

    private String fileName;
    private long position;
    private int maxLines;
    private Object lock = new Object();
    /**
     * Zero means not yet known, so the next append or getLineCount call reloads it from the file.
     */
    private int lineCount = 0;

    public LogFile(String filename) {
        fileName = filename;
    }

    /**
     * 新增一行到本日志文件
     * 
     * @param line 要增加的记录
     * @return 当前文件行数
     */
    public int appendLine(String line) {
        // Null strings and strings of one character or less are ignored, and the current count is
        // returned unchanged.
        if (line != null && line.length() > 1) {
            synchronized (lock) {
                if (lineCount == 0) {
                    lineCount = FileManager.getFileLineCount(fileName);
                }
                // Adds a newline to each record. The cached count grows by countLines only when
                // the write succeeds.
                boolean ret = FileManager.appendLine(fileName, line + "\n", false);
                int appending_count = countLines(line);
                if (ret) {
                    lineCount += appending_count;
                }
            }
        }
        return lineCount;
    }

    // 计算一个字符串里包含多少行
    private static int countLines(String str) {
        int line_size = 0;
        if (str != null) {
            char[] chars = str.toCharArray();
            int len = str.length();
            if (len > 0)
                line_size++;

            for (int i = 1; i < str.length(); i++) {
                if (chars[i] == '\n') {
                    line_size++;
                }
            }
        }

        return line_size;
    }

    /**
     * 从文件开头读取指定行数的行记录
     * 
     * @param count 要读取的记录条数
     * @return 读取到的记录
     */
    public ArrayList<String> readLines(int count) {
        synchronized (lock) {
            ArrayList<String> ret = readFileLines(fileName, count);
            return ret;
        }
    }

    /**
     * 从文件开头读取指定行数的行记录
     * 
     * @param count 要读取的记录条数
     */
	public static ArrayList<String> readFileLines(String filepath,int count) {
		ArrayList<String> list = new ArrayList<String>();

		if (count > 0) {
			try {
				File file = new File(filepath);
				if (file.exists()) {
					RandomAccessFile raf = new RandomAccessFile(file, "r");
					int size = (int) raf.length();
					if (size <= 0) {
						Logging.d("LogFile", "myReadLines file size == 0");
					} else {
						byte[] buffer = new byte[size];
						raf.read(buffer);
						String[] lines = new String(buffer, "utf-8").split("\n");
						for (int i = 0; i < count; i++) {
							if (i < lines.length) {
								list.add(lines[i]);
							} else {
								break;
							}
						}
						Logging.d("LogFile", "myReadLines size＝" + size
								+ " line=" + list.size());
					}
					raf.close();
				}
			} catch (IOException e) {
				Logging.d("LogFile", "readLines file failed. " + filepath);
			}
		}
		return list;
	}

    /**
     * 删除指定行数的行记录
     * 
     * @param count 要删除的记录条数
     * @return 当前文件行数
     */
    public int deleteLines(int count) {
        // Negative counts change nothing; 0 is passed on to FileManager.
        if (count < 0)
            return lineCount;

        boolean ret;
        synchronized (lock) {
            ret = FileManager.deleteLines(fileName, count);
            if (ret) {
                // Recounts from the file after a successful delete instead of subtracting count.
                lineCount = FileManager.getFileLineCount(fileName);
            }
        }

        Log.d("LogFile", "deleteLine(" + count + ")" + fileName + " FILE_LINE=" + lineCount);
        return lineCount;
    }

    public int getMaxLines() {
        return maxLines;
    }

    public void setMaxLines(int value) {
        maxLines = value;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long id) {
        this.position = id;
    }

    public int getLineCount() {
    	// An empty file leaves the count at zero, so it is read from the file again on every call.
    	if(lineCount == 0)
    	{
    		lineCount = FileManager.getFileLineCount(fileName);
    	}
        return lineCount;
    }
}
