/*
 * Holds server-driven switches that decide which logs are uploaded and when. applyGrayInfo parses
 * key:value pairs into flags, and applyForbitHours parses a comma list of hours to avoid.
 * shouldUpload filters log text by opcode marker, and nextUploadTime picks a random time on the
 * following day outside the forbidden hours. The four boolean upload flags start true, so logs
 * upload until a config turns them off.
 */
package unnamed;

import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;

import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class GrayControl {

	private boolean upSmsLog = true;
	private boolean upPhoneLog = true;
	private boolean upStatLog = true;
	private boolean upCrashLog = true;
	private boolean forcePcmUpload = false;
	private int upWakeRecord = 0;
	private int upLsAudioRecord = 0;
	private int upLsPicRecord = 0;

	/**
	 * Null until applyForbitHours receives a non-null string; randomUploadHour treats null as no
	 * restriction.
	 */
	private int[] forbitHours;
	private Random random;

	public GrayControl() {
		random = new Random();
	}

	/**
	 * Splits info on ';' and cuts each pair at its first ':'. Pairs with nothing before ':' are
	 * skipped, and unknown keys are ignored. Values go through StringUtil.parseInt. The boolean
	 * flags become true only for values above zero, while forcePcmUpload is true only for exactly
	 * 3. For example, the pair 010003:0 sets upCrashLog to false.
	 */
	public void applyGrayInfo(String info) {
		if (info == null || info.length() == 0)
			return;
		String[] key_values = info.split(";");
		for (String key_value : key_values) {
			if (null != key_value && key_value.indexOf(":") > 0) {
				int space_index = key_value.indexOf(":");
				String key = key_value.substring(0, space_index);
				String str_value = key_value.substring(space_index + 1);
				int value = StringUtil.parseInt(str_value);
				if ("010007".equals(key)) {
					upStatLog = value > 0;
				} else if ("010009".equals(key)) {
					upPhoneLog = value > 0;
				} else if ("010010".equals(key)) {
					upSmsLog = value > 0;
				} else if ("010003".equals(key)) {
					upCrashLog = value > 0;
				} else if ("110003".equals(key)) {
					forcePcmUpload = value == 3;
				} else if ("110009".equals(key)) {
					upWakeRecord = value;
				} else if ("110010".equals(key)) {
					upLsAudioRecord = value;
				} else if ("110011".equals(key)) {
					upLsPicRecord = value;
				}
			}
		}
		Logging.d("GrayControl_Log", "setGrayInfo: " + info + " UpStatLog="
				+ upStatLog + " UpPhoneLog=" + upPhoneLog + " UpSmsLog="
				+ upSmsLog + " UpCrashLog=" + upCrashLog + " ForceUploadPcm="
				+ forcePcmUpload + " UpWakeRecord=" + upWakeRecord
				+ " UpLsAudioRecord=" + upLsAudioRecord + " UpLsPicRecord="
				+ upLsPicRecord);
	}

	/**
	 * A null argument leaves the previous hours in place. Otherwise the array is replaced
	 * entirely; for example, "2,3" gives {2, 3}.
	 */
	public void applyForbitHours(String hours) {
		if (null != hours) {
			String[] values = hours.split(",");
			forbitHours = new int[values.length];
			for (int i = 0; i < values.length; i++) {
				forbitHours[i] = StringUtil.parseInt(values[i]);
				Logging.d("GrayControl_Log", "HOUR:" + forbitHours[i]);
			}
		}
		Logging.d("GrayControl_Log", "setForbitHour: " + hours);
	}

	public boolean isUpCrashLog() {
		return this.upCrashLog;
	}

	/**
	 * Text containing opcode:01 follows upPhoneLog, text containing opcode:02 follows upSmsLog,
	 * and anything else always passes. The 01 check runs first.
	 */
	public boolean shouldUpload(String log){
		if(isHighPriorityLog(log))
			return upPhoneLog;
		if(isLowPriorityLog(log))
			return upSmsLog;
		return true;
	}

	/**
	 * Advances start by one day of the year, then sets a random allowed hour and a random minute
	 * 0..59. Seconds and milliseconds are carried over from start.
	 */
	public Date nextUploadTime(Date start) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(start);
		int day = cal.get(Calendar.DAY_OF_YEAR) + 1;
		cal.set(Calendar.DAY_OF_YEAR, day);
		int hour = randomUploadHour(forbitHours);
		cal.set(Calendar.HOUR_OF_DAY, hour);
		int minute = random.nextInt(60);
		cal.set(Calendar.MINUTE, minute);
		Date d = new Date(cal.getTimeInMillis());
		return d;
	}

	/**
	 * With no forbidden hours, or 24 or more entries, any hour 0..23 is drawn. Otherwise up to 255
	 * random draws look for an hour not in the list. If every draw hits the list, the last drawn
	 * hour is returned.
	 */
	private int randomUploadHour(int[] forbitHours) {
		int hour = 0;
		// 如果没有设置黑小时则认为都可上传 或者黑小时有24个认为都在黑小时内.
		if (forbitHours == null || forbitHours.length <= 0
				|| forbitHours.length >= 24) {
			hour = random.nextInt(24);
			return hour;
		} else {
			// 考虑到最坏的情况 不给24次机会 暴力寻找
			for (int count = 0; count < 255; ++count) {
				boolean in_forbit = false;
				hour = random.nextInt(24);
				for (int h : forbitHours) {
					if (h == hour) {
						in_forbit = true;
						break;
					}
				}
				if (in_forbit == false)
					return hour;
			}
			// 255次都碰到了黑小时 情况很可能是不存在坏的情况.
			return hour;
		}
	}

	private boolean isLowPriorityLog(String log){
		return log!=null && log.indexOf("opcode:02")>=0;
	}

	private boolean isHighPriorityLog(String log){
		return log!=null && log.indexOf("opcode:01")>=0;
	}

}
