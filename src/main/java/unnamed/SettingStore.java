/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed getters
 * and setters. init must be called once with a context before any other method, because the
 * getters and setters use the preferences and editor it sets up. When a key is missing, getInt
 * with a default checks a built-in table of defaults before falling back to the caller's value.
 * Every write commits at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SettingStore {

	private static SettingStore instance = null;
	private SharedPreferences preferences = null;
	private SharedPreferences.Editor editor = null;
	private Context context = null;
	
	
	/**
	 * Creates the instance without preferences; until init runs, the getters and setters have no
	 * storage to use.
	 */
	public static synchronized SettingStore getInstance() {
		if (instance == null) {
			instance = new SettingStore();
		}
		return instance;
	}
	
	/**
	 * Only the first call takes effect; later calls with other contexts are ignored.
	 */
	public void init(Context context) {
		if (this.context == null) {
			this.context = context;
			preferences = this.context.getSharedPreferences(
					"com.iflytek.translateTRANSLATE", Context.MODE_PRIVATE);
			editor = preferences.edit();
		}
	}
	
	public synchronized int getInt(String name) {
		// A missing key and a key stored with another type both give 0.
		int value = 0;
		try {
			value = preferences.getInt(name, 0);
		} catch (ClassCastException e) {
			ViaFlyLogger.logError("ViaFly_Setting", "getSetting Exception "
					+ e.getMessage());
		}
		return value;
		
	}
	
	/**
	 * If the key exists but holds another type, the result is 0, not the caller's default.
	 */
	public synchronized int getInt(String name, int defalut) {
		int value = 0;
		if (preferences.contains(name)) {
			try {
				value = preferences.getInt(name, defalut);
			} catch (ClassCastException e) {
				ViaFlyLogger.logError("ViaFly_Setting", "getSetting Exception "
						+ e.getMessage());
			}
		}
		else {
			// For a missing key the table in defaultSettings wins over the caller's default; for
			// example, getInt of the TTS_SPEED key with default 30 returns 50.
			value = getDefaultInt(name, defalut);
		}
		return value;
	}
	
	/**
	 * The caller's defaultValue is used only when the key is absent from defaultSettings.
	 */
	private synchronized int getDefaultInt(String name, int defaultValue) {
		int value = defaultValue;
		if (name != null) {
			if (defaultSettings.containsKey(name)) {
				value = defaultSettings.get(name).intValue();
			}
		}
		return value;
	}
	
	public synchronized long getLong(String name) {
		long value = 0;
		try {
			value = preferences.getLong(name, 0);
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		return value;
	}
	

	public synchronized String getString(String name) {
		String value = null;
		try {
			value = preferences.getString(name, null);
		} catch (Exception e) {
			ViaFlyLogger.logError("ViaFly_Setting", "getString Exception "
					+ e.getMessage());
		}
		return value;
	}

	public synchronized String getString(String name, String defalutValue) {
		String value = null;
		try {
			value = preferences.getString(name, null);
		} catch (Exception e) {
			ViaFlyLogger.logError("ViaFly_Setting", "getString Exception "
					+ e.getMessage());
		}
		// A stored null, a missing key and a failed read all give defalutValue.
		if (value == null) {
			value = defalutValue;
		}
		return value;
	}
	
	public synchronized void putString(String setName, String value) {
		if (value != null) {
			// NUL characters are stripped, so "a\0b" is stored as "ab".
			value = value.replace("\0", "");
		}
		editor.putString(setName, value);
		// commit writes synchronously, so the value is on disk before the method returns.
		editor.commit();
	}

	public synchronized void putBoolean(String setName, boolean value) {
		editor.putBoolean(setName, value);
		editor.commit();
	}

	public synchronized void putInt(String setName, int value) {
		editor.putInt(setName, value);
		editor.commit();
	}
	
	public synchronized void putLong(String setName, long value) {
		editor.putLong(setName, value);
		editor.commit();
	}
	
	/**
	 * Built-in int defaults, consulted only by getInt(name, default) for keys not yet stored.
	 */
	private static HashMap<String, Integer> defaultSettings = new HashMap<String, Integer>();
	
	static {
		defaultSettings.put("com.iflytek.translateTTS_MODE", 1);
		defaultSettings.put("com.iflytek.translateSCREEN_ORIENTATION", 1);
		defaultSettings.put("com.iflytek.translateTTS_SPEED", 50);
		defaultSettings.put("com.iflytek.translateDEMONSTRATE_MODE", 0);
		defaultSettings.put("com.iflytek.translateIFLY_IMSI_CHANGED", 0);
		defaultSettings.put("com.iflytek.translateSTYLE", 1);
		// first time
		defaultSettings.put("com.iflytek.translateFIRST_TRANSLATE", 1);
		defaultSettings.put("com.iflytek.translateFIRST_EXIT", 1);
	}
}
