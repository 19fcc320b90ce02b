/*
 * Reads an INI-style theme file into a map from section name to Properties. parseThemeFile gets
 * the stream from the given finder and passes it to parseProperties. parseProperties reads every
 * line, closes the streams, then groups key=value lines under the most recent "[section]" header.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class ThemeFileParser {

	/**
	 * Returns null when the context, finder or path is missing, or when the finder yields no
	 * stream.
	 */
	public static Map<String, Properties> parseThemeFile(
			ThemeFileFinder fileFinder, Context context, String themePath,
			ResourceSource resType) {
		Map<String, Properties> map = null;
		if (context != null && fileFinder != null
				&& !TextUtils.isEmpty(themePath)) {
			InputStream in = fileFinder.find(context, themePath, resType);
			map = parseProperties(in);
		}
		return map;
	}

	public static Map<String, Properties> parseProperties(InputStream in) {
		Map<String, Properties> map = null;

		if (null != in) {
			InputStreamReader isr = null;
			BufferedReader br = null;
			Properties p = null;
			String line;
			ArrayList<String> array = new ArrayList<String>();
			String key;
			String value;

			try {
				isr = new InputStreamReader(in, "utf-8");
				br = new BufferedReader(isr, 2048);
				// The map is created before reading starts, so a read error part-way through still
				// returns the sections built from the lines already read.
				map = new HashMap<String, Properties>();
				while ((line = br.readLine()) != null) {
					line = line.trim();
					array.add(line);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (null != br) {
					try {
						br.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				if (null != isr) {
					try {
						isr.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

				// Grouping runs in finally, after all streams are closed, and lines starting with
				// "#" are skipped. A duplicate section name replaces the earlier section. An empty
				// "[]" starts no new section, so the keys after it go into the previous section.
				if (array.size() > 0) {
					for (String str : array) {
						if (!str.startsWith("#")) {
							if ((str.startsWith("[")) && (str.endsWith("]"))) {
								key = str.substring(1, str.length() - 1);
								if (key.length() > 0) {
									p = new Properties();
									map.put(key, p);
								}
							} else {
								// Splits at the first "=", so "a = b=c" gives key "a" and value
								// "b=c". Lines with an empty key, or that come before any section
								// header, are dropped.
								if (str.contains("=")) {
									int index = str.indexOf("=");
									key = str.substring(0, index).trim();
									value = str.substring(index + 1).trim();
									if (key.length() > 0 && p != null) {
										p.put(key, value);
									}
								}
							}
						}
					}
				}
			}
		}
		return map;
	}
}
