/*
 * Builds speech-synthesis parameter bundles and pushes local engine settings, choosing an English
 * or a non-English engine type and voice role from a language code and the stored TTS_ROLE_SEX
 * setting. Each bundle also carries the stored speed, which is 50 when unset.
 */
package unnamed;

import android.os.Bundle;

import com.iflytek.tts.TtsService.Tts;

public class TtsParamsFactory {
	
	/**
	 * cur_translate_mode must be non-null, and only "en" picks the English branch. A stored "Male"
	 * or "Female" fixes the role; otherwise, as with the default "Auto", mTTSGender decides, and
	 * anything but Gender.male, null included, gets the female role.
	 */
	public static Bundle createTtsParams(Gender mTTSGender, String cur_translate_mode){
		SettingStore mIflySetting = SettingStore.getInstance();
		Bundle params = new Bundle();
		ViaFlyLogger.logDebug("yumiao", "CreatTTSParams cur_translate_mode = " + cur_translate_mode + " mTTSGender = " + mTTSGender);
		params.putString("tts_engine_type", "local");
		if (cur_translate_mode.equals("en")) {
			params.putString("cloud_tts_engine_type", "intp65_en");
			if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "henry");
			} else if ("Female".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "catherine");
			} else {
				if (mTTSGender == Gender.male) {
					params.putString("role", "henry"); // Male
				} else {
					params.putString("role", "catherine"); // female
				}
			}	
		} else {
			params.putString("cloud_tts_engine_type", "intp65");
			if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "xiaoyu");
			} else if ("Female".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "xiaoyan");
			} else {
				// 普通话合成时，有自适应普通话发音人性别
				if (mTTSGender == Gender.male) {
					params.putString("role", "xiaoyu"); // Male
				} else {
					params.putString("role", "xiaoyan"); // female
				}
			}
		}
		params.putInt("speed", mIflySetting.getInt("com.iflytek.translateTTS_SPEED", 50));
		return params;
	}
	/**
	 * Does nothing for an empty language; only the exact value local_tts_engine_language_en takes
	 * the English path. Only a stored "Male" picks the first voice value, so "Female" and "Auto"
	 * share the second.
	 */
	public static void applyLocalTtsLanguage(String lanuage) {
		if (!StringUtil2.isEmpty(lanuage)) {
			SettingStore mIflySetting = SettingStore.getInstance();
			if (lanuage.equals("local_tts_engine_language_en")) {
				Tts.JniSetParam(256, 2);
				if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
					Tts.JniSetParam(1297, 17);
				} else {
					Tts.JniSetParam(1297, 20);
				}
			} else {			
				Tts.JniSetParam(256, 1);
				if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
					Tts.JniSetParam(1296, 4);
				}else {
					Tts.JniSetParam(1296, 3);
				}
			}
		}
	}
	
	/**
	 * Returns null for an empty language. Unlike createTtsParams, there is no gender fallback: any
	 * stored value but "Male", "Auto" included, gives the female role.
	 */
	public static Bundle createLocalTtsParams(String language) {
		if (StringUtil2.isEmpty(language)) {
			return null;
		}
		SettingStore mIflySetting = SettingStore.getInstance();
		Bundle params = new Bundle();
		params.putString("tts_engine_type", "local");
		if (language.equals("en")) {
			params.putString("cloud_tts_engine_type", "intp65_en");
			if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "henry");
			} else {
				params.putString("role", "catherine");
			}
		} else {
			params.putString("cloud_tts_engine_type", "intp65");
			if ("Male".equals(mIflySetting.getString("com.iflytek.translateTTS_ROLE_SEX", "Auto"))) {
				params.putString("role", "xiaoyu");
			} else {
				params.putString("role", "xiaoyan");
			}
		}
		params.putInt("speed", mIflySetting.getInt("com.iflytek.translateTTS_SPEED", 50));
		return params;
	}
}
