/*
 * Keeps per-opcode counters for one time period and persists them in a single semicolon-separated
 * file: date, begin time, end time, then code:count pairs. loadLog restores a saved period and
 * addStat accumulates counts. saveLog and startPeriod rewrite the file, and clearLog empties it
 * once the period has been queued for upload. Mutating methods share one lock, and a period exists
 * only while both dates are non-null.
 */
package unnamed;

import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.system.FileManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class StatLogFile {

	private String filePath;
	private String version;
	private String downloadFrom;
	/**
	 * loadLog parses the begin and end fields with this pattern, so it must match the one used
	 * when writing them.
	 */
	protected SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
	protected SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
			Locale.getDefault());
	private HashMap<String, Integer> statMap;
	private Date beginDate;
	private Date endDate;
	private Object lock = new Object();
	private String beginTimeStr;
	private String endTimeStr;
	private String dateStr;

	public StatLogFile(String filePath) {
		this.filePath = filePath;
		this.statMap = new HashMap<String, Integer>();
		beginDate = null;
		endDate = null;
	}

	public void setDownloadFrom(String df) {
		this.downloadFrom = df;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Adds to any existing count; for example, 3 then 4 for one code gives 7. Null or empty codes
	 * are ignored.
	 */
	public void addStat(String op_code, int count) {
		if (op_code == null || op_code.length() == 0) {
			return;
		}
		synchronized (lock) {
			Integer tmp_v = this.statMap.get(op_code);
			if (tmp_v != null) {
				tmp_v += count;
			} else {
				tmp_v = count;
			}
			this.statMap.put(op_code, tmp_v);
		}
	}

	/**
	 * Fewer than three fields means no saved period, and the dates stay null. If either time fails
	 * to parse, both dates are reset to null, but counts already read are kept.
	 */
	public void loadLog() {
		synchronized (lock) {
			String str_file = FileManager.readString(filePath);
			String str_tmps[] = null;
			Logging.d("StatLogFile", "loadLog " + str_file);
			if (str_file != null)
				str_tmps = str_file.split(";");
			if (str_tmps == null || str_tmps.length < 3) {
				Logging.d("StatLogFile", "loadStatLog empty.");
			} else {
				dateStr = str_tmps[0];
				beginTimeStr = str_tmps[1];
				endTimeStr = str_tmps[2];
				for (int i = 3; i < str_tmps.length; ++i) {
					String tmp_op = str_tmps[i];
					String key = null;
					int value = 0;
					if (tmp_op != null && tmp_op.indexOf(':') > 0) {
						int space_index = tmp_op.indexOf(':');
						key = tmp_op.substring(0, space_index);
						String str_value = tmp_op
								.substring(space_index + 1);
						value = StringUtil.parseInt(str_value);
					}
					// A malformed pair still adds an entry under key null with count 0, which
					// serializeLog later writes as null:0.
					this.statMap.put(key, value);
				}
				try {
					beginDate = this.dateTimeFormat.parse(beginTimeStr);
					endDate = this.dateTimeFormat.parse(endTimeStr);
				} catch (ParseException e2) {
					Logging.e("StatLogFile", "loadStatLog" + e2.getMessage());
					beginDate = null;
					endDate = null;
				}
			}
		}
	}

	/**
	 * The text fields are updated only when both dates are set. The file is rewritten either way,
	 * as an empty string when a date is null.
	 */
	public void startPeriod(Date begin, Date end) {
		synchronized (lock) {
			beginDate = begin;
			endDate = end;
			if (beginDate != null && endDate != null) {
				dateStr = this.dateFormat.format(beginDate);
				beginTimeStr = this.dateTimeFormat.format(beginDate);
				endTimeStr = this.dateTimeFormat.format(endDate);
			}
			FileManager.writeString(filePath, serializeLog(), true);
		}
	}
	
	public void saveLog(){
		synchronized (lock) {
			String log=serializeLog();
			Logging.d("StatLogFile", "saveLog:" + log);
			FileManager.writeString(filePath, log, true);
		}
	}

	/**
	 * Returns empty text when no period is set, which blanks the file when written. Otherwise it
	 * yields date;begin;end; followed by code:count; for each code in HashMap order.
	 */
	public String serializeLog() {
		String s = "";
		if (beginDate != null && endDate != null) {
			StringBuilder sb = new StringBuilder();
			sb.append(dateStr);
			sb.append(";");
			sb.append(beginTimeStr);
			sb.append(";");
			sb.append(endTimeStr);
			sb.append(";");
			Set<Map.Entry<String, Integer>> sets = statMap.entrySet();
			for (Map.Entry<String, Integer> tmp_keyvalue : sets) {
				sb.append(tmp_keyvalue.getKey());
				sb.append(':');
				sb.append(Integer.toString(tmp_keyvalue.getValue()));
				sb.append(";");
			}
			s = sb.toString();
		}
		return s;
	}

	public Date getBeginDate() {
		return beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	/**
	 * Drops the period and all counts and blanks the file, so the next scheduleUpload starts a new
	 * period from now.
	 */
	public void clearLog() {
		synchronized (lock) {
			beginDate = null;
			endDate = null;
			this.statMap.clear();
			FileManager.writeString(filePath, "", true);
		}
	}
}
