/*
 * Singleton that supplies the recognition engine's parameter strings and registers itself as the
 * ParamSource of the shared RecognizeSettings while it is being built. Session parameters combine
 * several sources: the settings' entry, the stored translation mode, device and app details from
 * AppConfig, the network type and the current date and time. Login parameters carry a smaller
 * device subset. The stored MSC mode chooses the server URL. Every pair goes through
 * RecognizeSettings.appendParam, so a pair whose value is null, empty or contains a comma is
 * dropped with only a log entry.
 */
package unnamed;

import android.content.Context;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.system.ApnAccessorType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MscManager implements ParamSource {
	private static MscManager instance;

	private AppConfig appConfig;
	private RecognizeSettings mscConfig;

	private Context context;
	private SimpleDateFormat dateFormat;
	private SimpleDateFormat timeFormat;
	/**
	 * A single Date that is reset to the current time on each getSessionExtParams call, just
	 * before the date and time are formatted.
	 */
	private Date now = new Date();

	private MscManager(Context context) {
		super();

		this.context = context;

		// Registering this object means RecognizeSettings calls back here for the proxy, server
		// URL, credentials and extension parameters whenever it builds init, session or login
		// strings.
		appConfig = AppEnvironment.getInstance(context).getAppConfig();
		mscConfig = RecognizeSettings.getInstance(context);
		mscConfig.setParamSource(this);

		try {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			timeFormat = new SimpleDateFormat("HH:mm:ss");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the only instance from the application context on the first call. Later calls ignore
	 * their argument and return the same object.
	 */
	public static synchronized MscManager getInstance(Context context) {
		if (instance == null)
			instance = new MscManager(context.getApplicationContext());
		return instance;
	}

	public static String getAppKey() {
		return "YOUR_APP_ID";
	}

	@Override
	public String getUserId() {
		return "";
	}

	/**
	 * Returns null, and RecognizeSettings.getUserPasswd passes that null on instead of falling
	 * back to its parent's value.
	 */
	@Override
	public String getUserPasswd() {
		return null;
	}

	@Override
	public String getWapProxy() {
		return ApnAccessorType.WIFI.toString();
	}

	// Server URL chosen by the MSC mode; null means the default server
	@Override
	public String getServerUrl() {
		// The MSC mode is compared without regard to case. zh or en selects the dev URL and uy the
		// Uyghur URL. Any other value, including an unset one, returns null, and RecognizeSettings
		// then uses its inherited getServerUrl.
		if ("zh".equalsIgnoreCase(SettingStore.getInstance().getString(
				"com.iflytek.translate.IFLY_MSC_MODE"))
				|| "en".equalsIgnoreCase(SettingStore.getInstance().getString(
						"com.iflytek.translate.IFLY_MSC_MODE"))) {
			return ServerUrls.getDevUrl();
		} else if ("uy".equalsIgnoreCase(SettingStore.getInstance().getString(
				"com.iflytek.translate.IFLY_MSC_MODE")))
			return ServerUrls.getUyghurUrl();

		return null;
	}

	@Override
	public String getSessionExtParams(String asrParam) {
		StringBuilder sParams = new StringBuilder();
		String lang = null;
		String accent = null;
		String domain = null;
		String ent = null;

		lang = mscConfig.getLanguage();
		accent = mscConfig.getAccent();
		domain = mscConfig.getDomain();

		ViaFlyLogger.logDebug("MscManager", " domain=" + domain + " lang=" + lang
				+ " accent=" + accent);

		// Device ids and uid come first. appendParam skips any of them whose value is null or is
		// empty once spaces are removed.
		RecognizeSettings.appendParam(sParams, "imei", getImei());
		RecognizeSettings.appendParam(sParams, "imsi", getImsi());
		RecognizeSettings.appendParam(sParams, "sid", appConfig.getUid());
		RecognizeSettings.appendParam(sParams, "sch", "1");
		RecognizeSettings.appendParam(sParams, "rst", "json");

		String searchEntry = mscConfig.getEntry();
		ViaFlyLogger.logDebug("MscManager", "getSessionExtParams searchEntry="
				+ searchEntry);
		// An empty entry sends sub=iat and any other entry sends sub=sch. RecognizeSettings uses
		// the same entry to choose between vahints and the audio format pairs.
		if (StringUtil.isEmpty(searchEntry)) {
			RecognizeSettings.appendParam(sParams, "sub", "iat");
		} else {
			RecognizeSettings.appendParam(sParams, "sub", "sch");
		}

		// TRANSLATE_MODE defaults to zh_en. zh_en and zh_uy share the Chinese engine and differ
		// only in the to value, while en_zh and uy_zh each pick their own engine. For example,
		// uy_zh gives ent=uyghur16k,from=uy,to=zh. Any other mode leaves ent null, so no ent, from
		// or to pair is written.
		if (SettingStore.getInstance()
				.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("zh_en")
				|| SettingStore
						.getInstance()
						.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en")
						.equals("zh_uy")) {
			ent = "sms16k";
			RecognizeSettings.appendParam(sParams, "from", "zh");
			if (SettingStore.getInstance()
					.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en")
					.equals("zh_en")) {
				RecognizeSettings.appendParam(sParams, "to", "en");
			} else {
				RecognizeSettings.appendParam(sParams, "to", "uy");
			}

		} else if (SettingStore.getInstance()
				.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("en_zh")) {
			ent = "sms-en16k";
			RecognizeSettings.appendParam(sParams, "from", "en");
			RecognizeSettings.appendParam(sParams, "to", "zh");
		} else if (SettingStore.getInstance()
				.getString("com.iflytek.translateTRANSLATE_MODE", "zh_en").equals("uy_zh")) {
			ent = "uyghur16k";

			RecognizeSettings.appendParam(sParams, "from", "uy");
			RecognizeSettings.appendParam(sParams, "to", "zh");
		}

		RecognizeSettings.appendParam(sParams, "ent", ent);
		RecognizeSettings.appendParam(sParams, "mid_result", "false");

		RecognizeSettings.appendParam(sParams, "vaver", "1.2");// 供应商接口版本
		RecognizeSettings.appendParam(sParams, "vascn", asrParam);// 场景标识
		RecognizeSettings.appendParam(sParams, "vaclientver",
				appConfig.getVersion()); // 客户端版本
		RecognizeSettings.appendParam(sParams, "vadownfrom",
				appConfig.getDownloadFromId());
		RecognizeSettings.appendParam(sParams, "vaapn", appConfig.getApnType()
				.toString());
		RecognizeSettings.appendParam(sParams, "varesolution",
				appConfig.getDisplaySize());

		RecognizeSettings.appendParam(sParams, "vaimei", appConfig.getIMEI());
		RecognizeSettings.appendParam(sParams, "vaimsi", appConfig.getIMSI());
		// The params are stamped when they are built, as yyyy-MM-dd and HH:mm:ss. Neither format
		// contains a comma, so appendParam keeps both.
		now.setTime(System.currentTimeMillis());
		RecognizeSettings.appendParam(sParams, "date", dateFormat.format(now));
		RecognizeSettings.appendParam(sParams, "time", timeFormat.format(now));
		RecognizeSettings.appendParam(sParams, "vauid", appConfig.getUid());
		RecognizeSettings.appendParam(sParams, "vaosid", appConfig.getOSID());
		RecognizeSettings.appendParam(sParams, "vaua", appConfig.getUserAgent());
		String networkType = NetworkTypeUtil.getNetworkTypeName(context);
		RecognizeSettings.appendParam(sParams, "net_subtype", networkType);

		return sParams.toString();
	}

	@Override
	public String getLoginExtParams() {
		// Builds a shorter set than the session one: device ids, uid, download source and network
		// type, with no language, translation, date or app-version fields.
		StringBuilder sParams = new StringBuilder();

		RecognizeSettings.appendParam(sParams, "imei", getImei());
		RecognizeSettings.appendParam(sParams, "imsi", getImsi());
		RecognizeSettings.appendParam(sParams, "sid", appConfig.getUid());
		RecognizeSettings.appendParam(sParams, "downfrom",
				appConfig.getDownloadFromId());

		String networkType = NetworkTypeUtil.getNetworkTypeName(context);
		RecognizeSettings.appendParam(sParams, "net_subtype", networkType);
		return sParams.toString();
	}

	private String getImei() {
		String imei = appConfig.getIMEI();

		return imei;
	}

	private String getImsi() {
		String imsi = appConfig.getIMSI();

		return imsi;
	}

	public RecognizeSettings getMscConfig() {
		return mscConfig;
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}
}
