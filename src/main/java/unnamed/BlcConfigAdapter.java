/*
 * Fetches the run configuration at most once a day and keeps the result. One lazily created
 * instance restores the stored uid and last fetch time. checkRunConfig starts a request only when
 * a day has passed and none is outstanding. On a successful result with the matching id, onResult
 * persists the uid and time and hands the config to the log manager.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.config.ConfigObserver;
import com.iflytek.yd.business.operation.interfaces.OperationInfo;
import com.iflytek.yd.util.log.Logging;

import java.text.SimpleDateFormat;

/**
 * 获取并缓存运行配置
 */
public class BlcConfigAdapter extends BlcAdapterBase implements ConfigObserver{

	private OperationLogManager configCache;

	private OperationResult runConfig;

	private SettingStore settingsStore;
	//上次获取runconfig的时间，暂存变量，保存到SettingStore
	private long lastGetConfigTime = 0;
	private static BlcConfigAdapter instance = null;
	private long pendingRequestId = 0;

	public static BlcConfigAdapter getInstance(Context context) {
		if(instance == null){
			instance = new BlcConfigAdapter(context);
		}
		return instance;
	}

	/**
	 * init must run first to set blcSettings for the log manager lookup, and settingsStore must be
	 * set before loadSavedConfig reads from it.
	 */
	private BlcConfigAdapter(Context context) {
		init(context);
		settingsStore = SettingStore.getInstance();
		runConfig = new OperationResult();
		//load last save config to runConfig
		loadSavedConfig(runConfig);
		configCache = OperationLogManager.getInstance(context.getApplicationContext(), blcSettings);
		initLocalState();
	}

	private void initLocalState() {

	}

	/**
	 * 配置检查
	 */
	public void checkRunConfig(){
		// 间隔一天
		if(System.currentTimeMillis()-lastGetConfigTime > 86400000L){
			// Reached after more than 86,400,000 ms (one day), so a never-saved time of 0 always
			// passes. A zero id means no request is in flight.
			if(pendingRequestId == 0){
				pendingRequestId = session.getTaskCount();
			}else{

				ViaFlyLogger.logInfo("BlcConfigAdapter", "checkRunConfig is running.");
			}
		}else{
			ViaFlyLogger.logInfo("BlcConfigAdapter", "checkRunConfig not get. interval < ONE_DAY");
			ViaFlyLogger.logDebug("BlcConfigAdapter","uid = "+runConfig.getUid());
		}
	}


	@Override
	public void onResult(int errCode, OperationInfo info, long id,int opType) {

		if (id == pendingRequestId) {

			// The id is cleared on failure too, and only a success stamps the fetch time, so a
			// failed fetch is retried on the next check.
			pendingRequestId = 0;
			if (info != null && (info instanceof OperationResult)) {
				ViaFlyLogger.logDebug("BlcConfigAdapter", "mBlcListener getRunConfig success");
				runConfig = (OperationResult)info;
				//解析配置信息，写入缓存
				saveConfig(runConfig);
				configCache.applyRunConfig(runConfig);

			} else {
				ViaFlyLogger.logError("BlcConfigAdapter", "mBlcListener getRunConfig error code=" + errCode);
			}
		}
	}

	@Override
	protected String getBaseUrl() {
		return ServerUrls.getOsspUrl();
	}

	/**
	 * 加载保存的配置
	 * @param runConfig
	 */
	private void loadSavedConfig(OperationResult runConfig) {
		String uid = settingsStore.getString("com.iflytek.translateUID_CACHE");
		runConfig.setUid(uid);
		lastGetConfigTime = settingsStore.getLong("com.iflytek.translateLAST_GET_CONFIG");
		// A stored time two days ahead, say after a clock change, would block refetching for three
		// days; resetting it to now caps the wait at one day.
		if (lastGetConfigTime > System.currentTimeMillis()) {
			Logging.d("BlcConfigAdapter", "loadSaveRunconfig date error,reset to now.");
			lastGetConfigTime = System.currentTimeMillis();
		}
		if (Logging.isDebugLogging()) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
					.format(Long.valueOf(lastGetConfigTime));
			Logging.d("BlcConfigAdapter", "loadSaveRunconfig uid="
					+ uid + " time=" + time);
		}

	}

	/**
	 * 保存此次配置
	 * @param config
	 */
	private void saveConfig(OperationResult config) {
		lastGetConfigTime = System.currentTimeMillis();
		blcSettings.getAppConfig().setUid(config.getUid());
		blcSettings.getAppConfig().setSid(config.getSid());
		settingsStore.putString("com.iflytek.translateUID_CACHE", config.getUid());
		settingsStore.putLong("com.iflytek.translateLAST_GET_CONFIG", lastGetConfigTime);
	}
}
