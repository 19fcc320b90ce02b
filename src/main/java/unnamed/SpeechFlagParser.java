/*
 * Reads integer flags from the adaptation model string and caches the parsed map until that string
 * changes. A missing key or no parsed map yields -1, and a null string keeps the previous map.
 */
package unnamed;

import com.iflytek.yd.util.StringUtil;

import java.util.HashMap;

/**
 * 参数格式为：key:value;key:value
 *
 */
public class SpeechFlagParser {

	private static HashMap<String, Integer> speechFlagMap;
	private static String currentFlag = null;

	public static int getAudioSource() {
		return getFlagValue("audio_source");

	}

	private static synchronized int getFlagValue(String key) {
		String speechFlag = AdaptationModelProvider.getAdaptationModel();
		int ret = -1;
		if (speechFlag != null && !speechFlag.equals(currentFlag)) {
			currentFlag = speechFlag;
			speechFlagMap = parseFlags(currentFlag);
		}
		if (speechFlagMap != null) {
			Integer value = speechFlagMap.get(key);
			if (value != null) {
				ret = value.intValue();
			}
		}
		ViaFlyLogger.logDebug("SpeechFlagAdapter", key + "=" + ret);
		return ret;
	}

	private static HashMap<String, Integer> parseFlags(String flag) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		try {
			String[] items = flag.split(";");
			for (String s : items) {
				// Pairs with fewer than two parts are skipped and parts past the second are
				// ignored, so "audio_source:6;x;a:1:2" keeps keys audio_source and a, with values
				// parsed from "6" and "1". An exception keeps the pairs already added.
				String[] values = s.split(":");
				if (values.length >= 2) {
					map.put(values[0], StringUtil.parseInt(values[1]));
				}
			}
		} catch (Exception e) {
			ViaFlyLogger.logDebug("SpeechFlagAdapter", "", e);
		}
		return map;
	}
}
