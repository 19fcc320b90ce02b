/*
 * Collects timing statistics for one recognition session, in milliseconds since start(), and
 * serializes them to a JSON string. Each mark method stores elapsed time from the
 * SystemClock.elapsedRealtime base set by start(). Call start() first, because baseTime is
 * otherwise zero and marks would hold raw uptime. Times begin at -1, meaning unset, and toJson
 * writes only fields that are 0 or more, so events that never happened are left out. Some marks
 * keep the first occurrence, some the latest, and a few keep both.
 */
package com.iflytek.yd.speech.msc.engine;

import android.os.SystemClock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecognitionStats {
	/**
	 * All int times below are milliseconds since baseTime, or -1 until marked.
	 */
	private int appStopTime;
	private int firstAudioTime;
	private int firstResultTime;
	private int lastAudioTime;
	private int lastResultTime;
	private String startTime;
	private int mode;
	/**
	 * elapsedRealtime captured by start(); zero until then.
	 */
	private long baseTime;
	private int recOpenTime;
	private int recReadyTime;
	private int recStartTime;
	private int recCloseTime;
	private int vadFirstAudioTime;
	private int vadLastAudioTime;
	private int vadFirstSpeechTime;
	private int vadEndSpeechTime;
	/**
	 * Parallel lists: entry i of writeTimes is the time of the write whose value is entry i of
	 * writeValues. Both are changed only while holding the writeTimes lock.
	 */
	private ArrayList writeTimes;
	private ArrayList writeValues;
	private int uiFirstResultTime;
	private int uiLastResultTime;
	/**
	 * Starts at 0, not -1, and toJson writes it on every call as a decimal string.
	 */
	private int userStopCount;
	/**
	 * Set by markResult and never cleared; ABORT handling uses it to decide whether to send stats.
	 */
	private boolean resultReceived;
	private int vadVoicePos;
	private int vadStartPos;
	private int vadEndPos;
	private String callerAppId;
	/**
	 * Held for getSessionId; toJson includes neither the id nor the key.
	 */
	private String sessionId;
	private String sessionKey;
	private int sessionBeginTime;

	/**
	 * Every time and position starts at -1 so toJson omits it until set; the caller id, session id
	 * and key start null.
	 */
	public RecognitionStats(int recognitionMode) {
		callerAppId = null;
		sessionId = null;
		sessionKey = null;
		writeTimes = new ArrayList();
		writeValues = new ArrayList();
		sessionBeginTime = -1;
		appStopTime = -1;
		firstAudioTime = -1;
		lastAudioTime = -1;
		firstResultTime = -1;
		lastResultTime = -1;
		recOpenTime = -1;
		recReadyTime = -1;
		recStartTime = -1;
		recCloseTime = -1;
		userStopCount = 0;
		vadFirstAudioTime = -1;
		vadLastAudioTime = -1;
		vadFirstSpeechTime = -1;
		vadEndSpeechTime = -1;
		uiFirstResultTime = -1;
		uiLastResultTime = -1;
		vadVoicePos = -1;
		vadStartPos = -1;
		vadEndPos = -1;
		mode = recognitionMode;
	}

	/**
	 * Writes the list as a JSON array of ints under key. A null argument or empty list adds
	 * nothing, so a session with no audio writes has no vad_auwt or vad_auwl. Elements must be
	 * Integers, or the cast throws.
	 */
	private static void putIntList(JSONObject json,
			String key, ArrayList list) {
		try {
			if ((json != null) && (key != null)
					&& (list != null) && (list.size() > 0)) {
				JSONArray array = new JSONArray();
				Iterator iterator = list.iterator();
				while (iterator.hasNext())
					array.put(((Integer) iterator.next())
							.intValue());
				json.put(key, array);
			} else {
				return;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
	}

	public final int getMode() {
		return mode;
	}

	protected final void setUserStopCount(int stopType) {
		userStopCount = stopType;
	}

	protected final void setVadPositions(int voicePos, int startPos,
			int endPos) {
		vadVoicePos = voicePos;
		vadStartPos = startPos;
		vadEndPos = endPos;
	}

	protected final void setCallerAppId(String appId) {
		callerAppId = appId;
	}

	public final String getSessionId() {
		return sessionId;
	}

	protected final void recordAudioWrite(int writeValue) {
		// Stores the time and value of a write as a pair. The first write also sets the
		// first-speech time, and every write moves the end-speech time. For example, writes at 120
		// and 360 ms give vad_fos 120 and vad_eos 360.
		int elapsed = (int) (SystemClock.elapsedRealtime() - baseTime);
		synchronized (writeTimes) {
			writeTimes.add(Integer.valueOf(elapsed));
			writeValues.add(Integer.valueOf(writeValue));
		}
		if (vadFirstSpeechTime < 0)
			vadFirstSpeechTime = elapsed;
		vadEndSpeechTime = elapsed;
	}

	protected final void setSessionId(String id) {
		sessionId = id;
	}

	protected final void start() {
		baseTime = SystemClock.elapsedRealtime();
		// Wall-clock start text in the default locale with millisecond precision, written as
		// app_start.
		startTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss SSS",
				Locale.getDefault()).format(new Date());
	}

	protected final void setSessionKey(String key) {
		sessionKey = key;
	}

	protected final void markAppStop() {
		// Elapsed milliseconds are cast to int, which holds up to about 24 days.
		appStopTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markSessionBegin() {
		sessionBeginTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markFirstAudio() {
		// Keeps the first audio time; later calls leave it unchanged.
		if (firstAudioTime < 0)
			firstAudioTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markLastAudio() {
		// Overwritten on each call, so the latest end of audio wins.
		lastAudioTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markResult() {
		// The first call fills both times; later calls move only lastResultTime. Results at 800
		// and 1500 ms give app_frs 800 and app_lrs 1500.
		int elapsed = (int) (SystemClock.elapsedRealtime() - baseTime);
		if (firstResultTime < 0)
			firstResultTime = elapsed;
		lastResultTime = elapsed;
		resultReceived = true;
	}

	protected final boolean isResultReceived() {
		return resultReceived;
	}

	protected final void markRecOpen() {
		recOpenTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markRecReady() {
		recReadyTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markRecStart() {
		// Keeps only the first recorder start.
		if (recStartTime < 0)
			recStartTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markRecClose() {
		recCloseTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markVadAudio() {
		int elapsed = (int) (SystemClock.elapsedRealtime() - baseTime);
		// The first VAD audio fixes vad_fau; each call moves vad_lau.
		if (vadFirstAudioTime < 0)
			vadFirstAudioTime = elapsed;
		vadLastAudioTime = elapsed;
	}

	protected final void markUiFirstResult() {
		if (uiFirstResultTime < 0)
			uiFirstResultTime = (int) (SystemClock.elapsedRealtime() - baseTime);
	}

	protected final void markUiLastResult() {
		// If no first UI result was marked, the last one fills it too, so a single final result
		// gives equal ui_frs and ui_lrs.
		uiLastResultTime = (int) (SystemClock
				.elapsedRealtime() - baseTime);
		if (uiFirstResultTime < 0)
			uiFirstResultTime = uiLastResultTime;
	}

	protected final String toJson() {
		// Each put has its own try, so a JSONException on one field is printed and the remaining
		// fields are still added.
		JSONObject json = new JSONObject();
		if (callerAppId != null)
			try {
				json.put("app_caller_appid", callerAppId);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (sessionBeginTime >= 0)
			try {
				json.put("app_ssb", sessionBeginTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (startTime != null)
			try {
				json.put("app_start", startTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (appStopTime >= 0)
			try {
				json.put("app_stop", appStopTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (firstAudioTime >= 0)
			try {
				json.put("app_fau", firstAudioTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (lastAudioTime >= 0)
			try {
				json.put("app_lau", lastAudioTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (firstResultTime >= 0)
			try {
				json.put("app_frs", firstResultTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (lastResultTime >= 0)
			try {
				json.put("app_lrs", lastResultTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (recOpenTime >= 0)
			try {
				json.put("rec_open", recOpenTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (recReadyTime >= 0)
			try {
				json.put("rec_ready", recReadyTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (recStartTime >= 0)
			try {
				json.put("rec_start", recStartTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (recCloseTime >= 0)
			try {
				json.put("rec_close", recCloseTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if ("" + this.userStopCount != null)
			try {
				json.put("rec_ustop", "" + this.userStopCount);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadFirstAudioTime >= 0)
			try {
				json.put("vad_fau", vadFirstAudioTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadLastAudioTime >= 0)
			try {
				json.put("vad_lau", vadLastAudioTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadFirstSpeechTime >= 0)
			try {
				json.put("vad_fos", vadFirstSpeechTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadEndSpeechTime >= 0)
			try {
				json.put("vad_eos", vadEndSpeechTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// Holding the writeTimes lock keeps recordAudioWrite from changing either list while both
		// are copied into arrays.
		synchronized (writeTimes) {
			putIntList(json, "vad_auwt", writeTimes);
			putIntList(json, "vad_auwl", writeValues);
		}
		if (uiFirstResultTime >= 0)
			try {
				json.put("ui_frs", uiFirstResultTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (uiLastResultTime >= 0)
			try {
				json.put("ui_lrs", uiLastResultTime);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		// The three VAD positions are set together by setVadPositions, and each is written only if
		// 0 or more.
		if (vadVoicePos >= 0)
			try {
				json.put("vad_vpos", vadVoicePos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadStartPos >= 0)
			try {
				json.put("vad_spos", vadStartPos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		if (vadEndPos >= 0)
			try {
				json.put("vad_epos", vadEndPos);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return json.toString();
	}
}
