package com.iflytek.msc;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the MSC cloud speech library (recognition, text search, evaluation and
 * synthesis), which can't be had here. It runs in-process and can't recognise or translate: it
 * answers what it computes from its input. An ISR/ISE session keeps the PCM it is given and after
 * the last write gives one final result whose rawtext describes that audio (its length) and whose
 * translation is that text marked with the "to" language of the session params; QMSPSearch gives
 * the same XML for the text it gets; QTTS gives 16 kHz 16 bit PCM in proportion to the text.
 */
public class MSC {
	/** no data: an empty text, or a session that got no audio */
	static final int ERROR_NO_DATA = 10118;
	static final int ERROR_INVALID_HANDLE = 10108;
	static final int ERROR_NOT_INIT = 10111;

	private static final Charset UTF8 = Charset.forName("UTF-8");
	private static final int SAMPLE_RATE = 16000;
	/** samples spoken per character of text (0.2 s) */
	private static final int SAMPLES_PER_CHAR = 3200;

	private static final Map<String, Session> sessions = new HashMap<String, Session>();
	private static final Map<String, byte[]> userData = new HashMap<String, byte[]>();
	private static int nextId = 0;
	private static boolean isrInit, iseInit, ttsInit;
	private static String loginUser = "";

	static class Session {
		String id;
		Map<String, String> params;
		ByteArrayOutputStream audio = new ByteArrayOutputStream();
		String text;
		boolean ended, delivered;
		byte[] pcm;
		int sent, up, down;
	}

	/** The stand-in writes no log of its own. */
	public static void DebugLog(boolean on) {
	}

	private static String str(byte[] b) {
		String s = b == null ? "" : new String(b, UTF8);
		int end = s.indexOf('\0');
		return end >= 0 ? s.substring(0, end) : s;
	}

	private static Map<String, String> parse(byte[] params) {
		Map<String, String> map = new HashMap<String, String>();
		for (String item : str(params).split(",")) {
			int eq = item.indexOf('=');
			if (eq > 0) {
				map.put(item.substring(0, eq).trim(), item.substring(eq + 1).trim());
			}
		}
		return map;
	}

	private static Session session(char[] handle) {
		return handle == null ? null : sessions.get(new String(handle));
	}

	private static synchronized char[] begin(boolean inited, byte[] params, MSCSessionInfo info) {
		if (!inited) {
			info.errorcode = ERROR_NOT_INIT;
			return null;
		}
		Session s = new Session();
		s.id = "sid" + (++nextId);
		s.params = parse(params);
		sessions.put(s.id, s);
		info.errorcode = 0;
		info.recogStatus = 0;
		info.rsltStatus = 2;
		return s.id.toCharArray();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** The result document: source text, and as translation the text marked with the target. */
	private static byte[] result(Map<String, String> params, String text) {
		String from = params.get("from");
		String to = params.get("to");
		Date now = new Date();
		String translation = "{\"translation\":" + JSONObject.quote("[" + to + "] " + text) + "}";
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><nlp_result>"
				+ "<status>0</status><error_code>0</error_code>"
				+ "<time_stamp date=\"" + new SimpleDateFormat("yyyy-MM-dd").format(now)
				+ "\" time=\"" + new SimpleDateFormat("HH:mm:ss").format(now) + "\"/>"
				+ "<mode>" + from + "_" + to + "</mode>"
				+ "<rawtext>" + escape(text) + "</rawtext>"
				+ "<result>" + escape(translation) + "</result></nlp_result>";
		return xml.getBytes(UTF8);
	}

	// ---------------------------------------------------------------- login, user data, search

	public static synchronized int QMSPLogin(byte[] user, byte[] passwd, byte[] params) {
		loginUser = str(user);
		return 0;
	}

	public static synchronized int QMSPLogOut() {
		loginUser = "";
		return 0;
	}

	public static int QMSPSetParam(byte[] key, byte[] value) {
		return 0;
	}

	public static synchronized byte[] QMSPUploadData(byte[] name, byte[] data, int len, byte[] params,
			MSCSessionInfo info) {
		userData.put(str(name), Arrays.copyOf(data, Math.min(len, data.length)));
		info.errorcode = 0;
		return str(name).getBytes(UTF8);
	}

	public static synchronized byte[] QMSPDownloadData(byte[] name, MSCSessionInfo info) {
		byte[] data = userData.get(str(name));
		info.errorcode = data == null ? ERROR_NO_DATA : 0;
		return data;
	}

	public static byte[] QMSPSearch(byte[] params, byte[] text, MSCSessionInfo info) {
		String t = str(text);
		if (t.trim().length() == 0) {
			info.errorcode = ERROR_NO_DATA;
			return null;
		}
		info.errorcode = 0;
		return result(parse(params), t);
	}

	// ---------------------------------------------------------------- recognition (ISR)

	public static synchronized int QISRInit(byte[] params) {
		isrInit = true;
		return 0;
	}

	public static synchronized int QISRFini() {
		isrInit = false;
		return 0;
	}

	public static char[] QISRSessionBegin(byte[] grammar, byte[] params, MSCSessionInfo info) {
		return begin(isrInit, params, info);
	}

	public static synchronized int QISRAudioWrite(char[] handle, byte[] data, int len, int audioStatus,
			MSCSessionInfo info) {
		Session s = session(handle);
		if (s == null) {
			return info.errorcode = ERROR_INVALID_HANDLE;
		}
		if (data != null) {
			s.audio.write(data, 0, Math.min(len, data.length));
		}
		// 4: the last block of audio
		if (audioStatus == 4) {
			s.ended = true;
		}
		info.recogStatus = 0;
		return info.errorcode = 0;
	}

	/** No result until the last audio is written; then one final result (status 5). */
	public static synchronized byte[] QISRGetResult(char[] handle, MSCSessionInfo info) {
		Session s = session(handle);
		if (s == null) {
			info.errorcode = ERROR_INVALID_HANDLE;
			return null;
		}
		info.errorcode = 0;
		info.rsltStatus = s.ended ? 5 : 2;
		if (!s.ended || s.delivered) {
			return null;
		}
		s.delivered = true;
		s.up = s.audio.size();
		if (s.text == null && s.up == 0) {
			info.errorcode = ERROR_NO_DATA;
			return null;
		}
		String rate = s.params.get("auf");
		int sampleRate = rate != null && rate.contains("rate=8000") ? 8000 : SAMPLE_RATE;
		String text = s.text != null ? s.text : "audio " + (s.up / 2 * 1000L / sampleRate) + " ms";
		byte[] result = result(s.params, text);
		s.down = result.length;
		return result;
	}

	public static synchronized int QISRGetParam(char[] handle, byte[] key, MSCSessionInfo info) {
		Session s = session(handle);
		if (s == null) {
			return info.errorcode = ERROR_INVALID_HANDLE;
		}
		String k = str(key);
		String value = "sid".equals(k) ? s.id : "loginid".equals(k) ? loginUser
				: "upflow".equals(k) ? "" + s.up : "downflow".equals(k) ? "" + s.down : s.params.get(k);
		info.buffer = (value == null ? "" : value).getBytes(UTF8);
		return info.errorcode = 0;
	}

	public static synchronized int QISRSetParam(char[] handle, byte[] key, byte[] value) {
		Session s = session(handle);
		if (s == null) {
			return ERROR_INVALID_HANDLE;
		}
		s.params.put(str(key), str(value));
		return 0;
	}

	public static synchronized int QISRSessionEnd(char[] handle, byte[] reason) {
		return handle != null && sessions.remove(new String(handle)) != null ? 0 : ERROR_INVALID_HANDLE;
	}

	// ---------------------------------------------------------------- evaluation (ISE)

	public static synchronized int QISEInit(byte[] params) {
		iseInit = true;
		return 0;
	}

	public static synchronized int QISEFini() {
		iseInit = false;
		return 0;
	}

	public static char[] QISESessionBegin(byte[] params, byte[] grammar, MSCSessionInfo info) {
		return begin(iseInit, params, info);
	}

	/** The text to read, UTF-8 after a byte order mark. */
	public static synchronized int QISETextPut(char[] handle, byte[] text, byte[] params) {
		Session s = session(handle);
		if (s == null) {
			return ERROR_INVALID_HANDLE;
		}
		String t = str(text).replace("\uFEFF", "");
		if (t.length() == 0) {
			return ERROR_NO_DATA;
		}
		s.text = t;
		return 0;
	}

	public static int QISEAudioWrite(char[] handle, byte[] data, int len, int audioStatus, MSCSessionInfo info) {
		return QISRAudioWrite(handle, data, len, audioStatus, info);
	}

	public static byte[] QISEGetResult(char[] handle, MSCSessionInfo info) {
		return QISRGetResult(handle, info);
	}

	public static int QISEGetParam(char[] handle, byte[] key, MSCSessionInfo info) {
		return QISRGetParam(handle, key, info);
	}

	public static int QISESessionEnd(char[] handle, byte[] reason) {
		return QISRSessionEnd(handle, reason);
	}

	// ---------------------------------------------------------------- synthesis (TTS)

	public static synchronized int QTTSInit(byte[] params) {
		ttsInit = true;
		return 0;
	}

	public static synchronized int QTTSFini() {
		ttsInit = false;
		return 0;
	}

	public static char[] QTTSSessionBegin(byte[] params, MSCSessionInfo info) {
		return begin(ttsInit, params, info);
	}

	/** The text comes GB2312 encoded; each character becomes a 0.2 s tone of its own pitch. */
	public static synchronized int QTTSTextPut(char[] handle, byte[] text) {
		Session s = session(handle);
		if (s == null) {
			return ERROR_INVALID_HANDLE;
		}
		String t = text == null ? "" : new String(text, Charset.forName("GB2312"));
		if (t.length() == 0) {
			return ERROR_NO_DATA;
		}
		s.text = t;
		s.up = text.length;
		s.pcm = new byte[t.length() * SAMPLES_PER_CHAR * 2];
		for (int i = 0; i < s.pcm.length / 2; i++) {
			double freq = 200 + t.charAt(i / SAMPLES_PER_CHAR) % 600;
			short v = (short) (8000 * Math.sin(2 * Math.PI * freq * i / SAMPLE_RATE));
			s.pcm[2 * i] = (byte) v;
			s.pcm[2 * i + 1] = (byte) (v >> 8);
		}
		return 0;
	}

	/** One character's audio per call; synth status 2 once all of it is out. */
	public static synchronized byte[] QTTSAudioGet(char[] handle, MSCSessionInfo info) {
		Session s = session(handle);
		if (s == null || s.pcm == null) {
			info.errorcode = s == null ? ERROR_INVALID_HANDLE : ERROR_NO_DATA;
			return null;
		}
		int n = Math.min(SAMPLES_PER_CHAR * 2, s.pcm.length - s.sent);
		byte[] audio = Arrays.copyOfRange(s.pcm, s.sent, s.sent + n);
		s.sent += n;
		s.down = s.sent;
		info.synthStatus = s.sent >= s.pcm.length ? 2 : 1;
		info.errorcode = 0;
		return audio;
	}

	/** "ced=" and the number of characters spoken so far. */
	public static synchronized char[] QTTSAudioInfo(char[] handle) {
		Session s = session(handle);
		int ced = s == null || s.pcm == null ? 0 : s.sent / (SAMPLES_PER_CHAR * 2);
		return ("ced=" + ced).toCharArray();
	}

	public static int QTTSGetParam(char[] handle, byte[] key, MSCSessionInfo info) {
		return QISRGetParam(handle, key, info);
	}

	public static int QTTSSessionEnd(char[] handle, byte[] reason) {
		return QISRSessionEnd(handle, reason);
	}
}
