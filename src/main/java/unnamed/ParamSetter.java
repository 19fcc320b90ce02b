/*
 * MscConfig subclass that builds the init and session parameter strings for speech synthesis. It
 * reads TTS parameters and optional caller details from static fields that every instance shares.
 * setTtsParam must be called before getSessionParam, which reads ttsParam directly. The server URL
 * it reports is fixed.
 */
package unnamed;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;

public class ParamSetter extends MscConfig {
	private static TtsParams ttsParam;
	private static SettingsSource callerInfo;
	
	@Override
	public String getServerUrl() {

		return "http://dev.speech-cloud.example/VocAsit.htm";
	}
	
	/**
	 * Passes a null context to the parent constructor.
	 */
	protected ParamSetter() {
		super(null);
	}

	@Override
	public String getInitParam(String appId, int timeout) {
		// The AppConfig is created on the first init call and kept for later calls.
		if (this.mAppConfig == null) {
			this.mAppConfig = new AppConfig(this.mContext);
		}
		StringBuilder params = new StringBuilder();
		RecognizeSettings.appendParam(params, "wap_proxy", this.mAppConfig
				.getApnType().toString());

		RecognizeSettings.appendParam(params, "vad_enable", "false");

		RecognizeSettings.appendParam(params, "auth", "1");

		// The IMEI is joined to the pipe before appendParam runs, so a null IMEI produces the text
		// null|. Such a pair is kept, not skipped.
		RecognizeSettings.appendParam(params, "usr", this.mAppConfig.getIMEI()
				+ "|");

		RecognizeSettings.appendParam(params, "appid", appId);

		RecognizeSettings.appendParam(params, "server_url", getServerUrl());

		RecognizeSettings.appendParam(params, "timeout", "" + timeout);

		RecognizeSettings.appendParam(params, "search_best_url", "false");// disable best url

		return params.toString();
	}

	@Override
	public String getSessionParam(String paramExtend, int sampleRate) {
		StringBuilder params = new StringBuilder();

		String engineType = ttsParam.getEngineType();
		String role = ttsParam.getRole();
		// The role overrides the engine type. xiaoyan or xiaoyu give intp65, catherine or henry
		// give intp65_en, and any role starting with vi gives vivi21. Other roles keep the
		// TtsParams engine type. A null role means appendParam skips the vcn pair.
		if ("xiaoyan".equals(role) || "xiaoyu".equals(role)) {
			engineType = "intp65";
		} else if ("catherine".equals(role) || "henry".equals(role)) {
			engineType = "intp65_en";
		} else if (role != null && role.startsWith("vi")) {
			engineType = "vivi21";
		}

		RecognizeSettings.appendParam(params, "vcn", role);
		RecognizeSettings.appendParam(params, "ent", engineType);

		RecognizeSettings.appendParam(params, "spd", "" + ttsParam.getSpeed() / 10);
		RecognizeSettings.appendParam(params, "vol", "" + ttsParam.getVolume() / 10);
		// The audio format is always 16 kHz linear 16-bit PCM. The sampleRate argument is not read
		// by this method.
		RecognizeSettings.appendParam(params, "auf", "audio/L16;rate=16000");
		RecognizeSettings.appendParam(params, "rdn", ttsParam.getRdn());
		
		// Caller pairs are added only after setCallerInfo has supplied an object. Each null field
		// is skipped on its own.
		if(callerInfo != null) {
			RecognizeSettings.appendParam(params, "caller.pkg", callerInfo.pkg);
			RecognizeSettings.appendParam(params, "caller.name", callerInfo.name);
			RecognizeSettings.appendParam(params, "caller.appid", callerInfo.appId);
			RecognizeSettings.appendParam(params, "caller.ver.code", callerInfo.verCode);
			RecognizeSettings.appendParam(params, "caller.ver.name", callerInfo.verName);
		}
		
		return params.toString();
	}
	
	public static void setTtsParam(TtsParams ttsParam) {
		ParamSetter.ttsParam = ttsParam;
	}
	
	public static void setCallerInfo(SettingsSource info) {
		ParamSetter.callerInfo = info;
	}
}
