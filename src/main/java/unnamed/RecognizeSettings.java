/*
 * Singleton MscConfig that builds the comma-separated key=value strings used for engine init,
 * sessions and login. Proxy, server URL, credentials and extension parameters come from a
 * registered ParamSource. Its own entry, action, engine mode and timeout shape the output. The
 * static appendParam is the shared writer, also used by MscManager and ParamSetter. getInitParam
 * records the timeout that getLoginParam later sends, so init should run before login.
 */
package unnamed;

import android.content.Context;

import com.iflytek.yd.speech.msc.interfaces.MscConfig;
import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;

public class RecognizeSettings extends MscConfig {
	public static RecognizeSettings instance;

	/**
	 * When set to 1, getSessionParam requests aue=feature;-1 in place of the other encodings.
	 */
	private int engineMode = 0;

	private String entry = null; // 识别引擎入口
	private String action = null; // VIA接口语义格式
	private static SettingsSource callerInfo;
	/**
	 * Set by getInitParam and reused by getLoginParam; it is 0 until init has run.
	 */
	private int timeout;

	protected String lang = null; // 语言
	protected String accent = null; // 口音或方言
	protected String domain = null; // 领域
	protected String sceneName = null; // 场景名称

	private ParamSource paramSource;

	private RecognizeSettings(Context context) {
		super(context);
	}

	public static synchronized RecognizeSettings getInstance(Context context) {
		if (instance == null) {
			instance = new RecognizeSettings(context.getApplicationContext());
		}
		return instance;
	}

	public void setParamSource(ParamSource extend) {
		this.paramSource = extend;

	}

	/**
	 * Maps the entry to a code: input gives 1, modify 2, schedule 3 and recommit 4. Any other
	 * value, including null, gives 0.
	 */
	public byte getEntryType() {
		return "input".equals(entry) ? (byte) 1
				: "modify".equals(entry) ? (byte) 2
						: "schedule".equals(entry) ? (byte) 3
								: "recommit".equals(entry) ? (byte) 4
										: (byte) 0;
	}

	public String getEntry() {
		return entry;
	}

	public void setEntry(String entry) {
		this.entry = entry;
	}

	@Override
	public String getInitParam(String appId, int timeout) {
		this.timeout = timeout;

		String tmp_wap_proxy = null;
		String tmp_url = null;

		StringBuilder sParams = new StringBuilder();

		// Without a ParamSource the proxy and URL stay null and are omitted. With one, a null URL
		// falls back to the inherited server URL.
		if (paramSource != null) {
			tmp_wap_proxy = paramSource.getWapProxy();
			tmp_url = paramSource.getServerUrl();
			if (tmp_url == null) {
				// default engine
				tmp_url = getServerUrl();
			}
		}
		// Written raw as the first text so the builder is never empty, which means appendParam
		// prefixes a comma to every later pair.
		sParams.append("vad_enable=false,auth=0");

		RecognizeSettings.appendParam(sParams, "wap_proxy", tmp_wap_proxy);
		RecognizeSettings.appendParam(sParams, "appid", appId);
		RecognizeSettings.appendParam(sParams, "server_url", tmp_url);
		RecognizeSettings.appendParam(sParams, "timeout", "" + timeout);
		RecognizeSettings.appendParam(sParams, "delay_init", "1");

		return sParams.toString();
	}

	@Override
	public String getSessionParam(String asrParam, int sampleRate) {
		String tmp_wap_proxy = null;
		String tmp_ext_params = null;
		StringBuilder sParams = new StringBuilder();
		if (paramSource != null) {
			tmp_wap_proxy = paramSource.getWapProxy();
			tmp_ext_params = this.paramSource.getSessionExtParams(asrParam);
		}
		RecognizeSettings.appendParam(sParams, "wap_proxy", tmp_wap_proxy);

		RecognizeSettings.appendParam(sParams, "vad_timeout", "30000");
		RecognizeSettings.appendParam(sParams, "vad_speech_tail", "30000");
		// A non-empty entry is sent as vahints and the audio pairs are left out. Otherwise ssm and
		// auf are written, plus an encoding for engine mode 1 or an 8000 Hz rate. For example,
		// 16000 Hz in mode 0 gives ,ssm=1,auf=audio/L16;rate=16000 with no aue. The leading comma
		// is always right here because vad_timeout has already been written.
		if (!StringUtil.isEmpty(entry)) {
			RecognizeSettings.appendParam(sParams, "vahints", entry);
		} else {
			sParams.append(",ssm=" + 1 + ",auf=audio/L16;rate=" + sampleRate);
			if (1 == engineMode) {
				sParams.append(",aue=feature;-1");
			} else if (8000 == sampleRate) {
				sParams.append(",aue=speex");
			}
		}

		// Extension params are appended raw, without appendParam's checks, because they are
		// already a comma-joined list.
		if (tmp_ext_params != null && tmp_ext_params.length() > 0) {
			sParams.append(',');
			sParams.append(tmp_ext_params);
		}
		if (callerInfo != null) {
			RecognizeSettings.appendParam(sParams, "caller.pkg", callerInfo.pkg);
			RecognizeSettings.appendParam(sParams, "caller.appid",
					callerInfo.appId);
			RecognizeSettings.appendParam(sParams, "caller.ver.code",
					callerInfo.verCode);
		}
		// vaaction stays null, and so is omitted, until setAction supplies a value.
		RecognizeSettings.appendParam(sParams, "vaaction", action);
		return sParams.toString();
	}

	@Override
	public String getLoginParam(String appId) {
		String tmp_url = null;
		String tmp_wap_proxy = null;
		String tmp_ext_params = null;

		StringBuilder sParams = new StringBuilder();

		if (paramSource != null) {
			tmp_wap_proxy = paramSource.getWapProxy();
			tmp_url = paramSource.getServerUrl();
			if (tmp_url == null) {
				tmp_url = getServerUrl();
			}
			tmp_ext_params = paramSource.getLoginExtParams();
		}
		RecognizeSettings.appendParam(sParams, "appid", appId);

		RecognizeSettings.appendParam(sParams, "server_url", tmp_url);
		RecognizeSettings.appendParam(sParams, "wap_proxy", tmp_wap_proxy);
		RecognizeSettings.appendParam(sParams, "delay_init", "1");

		RecognizeSettings.appendParam(sParams, "auth", "0");
		RecognizeSettings.appendParam(sParams, "vad_enable", "false");
		RecognizeSettings.appendParam(sParams, "timeout", "" + timeout);

		RecognizeSettings.appendParam(sParams, "net_detect", "0");

		if (tmp_ext_params != null && tmp_ext_params.length() > 0) {
			sParams.append(',');
			sParams.append(tmp_ext_params);
		}

		return sParams.toString();
	}

	/**
	 * Appends key=value and adds a separating comma once the builder has content. The key is
	 * trimmed and every space is removed from the value. The pair is dropped with a log entry if
	 * any argument is null, if the key or value ends up empty, or if the value holds a comma,
	 * since a comma would split it into two pairs. For example, key " lang " with value "zh cn"
	 * writes lang=zhcn.
	 */
	public static void appendParam(StringBuilder params, String key,
			String value) {
		if (params == null || key == null || value == null) {
			return;
		}

		String s = key.trim();
		String s1 = value.replace(" ", "");

		if (s.length() == 0) {
			Logging.e("SPEECH", "appendParams empty KEY");
			return;
		}

		if (s1.length() == 0) {
			Logging.e("SPEECH", "appendParams empty Value key=" + s);
			return;
		}

		if (s1.indexOf(',') >= 0) {
			Logging.e("SPEECH", "erroe value:" + s1 + " key=" + s);
			return;
		}

		if (params.length() > 0) {
			params.append(',');
		}

		params.append(s);
		params.append('=');
		params.append(s1);
	}

	/**
	 * A registered ParamSource is always used, even when it returns null; the parent's value
	 * applies only when no source is set.
	 */
	@Override
	public String getUserId() {
		if (paramSource != null)
			return paramSource.getUserId();
		else
			return super.getUserId();
	}

	@Override
	public String getUserPasswd() {
		if (paramSource != null)
			return paramSource.getUserPasswd();
		else
			return super.getUserPasswd();
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getLanguage() {
		return lang;
	}

	public String getAccent() {
		return accent;
	}
	
	public String getDomain() {
		return domain;
	}
}
