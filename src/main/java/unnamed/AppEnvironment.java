/*
 * Builds and holds one process-wide AppConfig and fills it from settings, channel config, screen
 * size and SIM data, and gives static helpers for device model, version name, storage state and
 * app directories. getInstance creates the single instance from the application context. The
 * constructor attaches the SIM manager to the config, so SimInfoHelper.initInstance must run
 * before the first getInstance. onConfigurationChanged reads SettingStore, so SettingStore.init
 * must run before it. The directory helpers all build on getExternalAppDir.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.util.system.BaseEnvironment;
import com.iflytek.yd.util.system.SimInfoManager;

import java.io.File;

/**
 * 执行环境初始化类
 * 
 */
public final class AppEnvironment extends BaseEnvironment {

	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance to
	 * other threads.
	 */
	private static volatile AppEnvironment instance = null;
	private AppConfig appConfig = null;

	/**
	 * ViaFlySimInfoManager keeps whatever SimInfoHelper.getInstance returns at its own first
	 * creation, so the SIM helper must already be set up by then.
	 */
	private AppEnvironment(Context context) {
		appConfig = new AppConfig(context);
		appConfig.setSimInfoManager(ViaFlySimInfoManager.getInstance(context));
	}

	public static AppEnvironment getInstance(Context context) {
		if (instance == null) {
			synchronized (AppEnvironment.class) {
				if (instance == null) {
					// The application context is passed so the singleton never holds on to an
					// Activity that called it first.
					instance = new AppEnvironment(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig, Context context) {
		super.onConfigurationChanged(newConfig,context.getApplicationContext());

		/**
		 * 设置基本信息
		 */
		appConfig.setUid(SettingStore.getInstance().getString(
				"com.iflytek.translateUID_CACHE"));
		// The channel id comes from the XML file under config/ that getChannelIdFromConfig names,
		// read through the base class.
		appConfig.setChannelId(getChannelIdFromConfig(context.getApplicationContext()));
		
		String url = ServerUrls.getOsspUrl();

		String logUrl = ServerUrls.getLogUrl();
		String notifyUrl = ServerUrls.getNoticeUrl();
		Log.i("CHANNEL", "channel id = " + appConfig.getDownloadFromId()
				+ " channel url = " + url + " version = " + appConfig.getVersion());
		Log.i("CHANNEL","BaseURL = "+url + " UPLOG_URL = "
						+ logUrl + " NOTICE_URL = " +notifyUrl + " AUTH_URL = "
						+ ServerUrls.getAuthUrl() + " MSC_URL = " + ServerUrls.getDevUrl()
						+ " APP_RECOMMEND_URL = " + ServerUrls.getRecommendUrl() + " BIZ_REQUEST_URL = " + ServerUrls.getVoiceAssistantUrl());

		// Stored as width, "*", height, for example "720*1280", using the base class's absolute
		// screen size.
		appConfig.setSymResolution(getAbsScreenWidth() + "*"
				+ getAbsScreenHeight());
	}

	/**
	 * The path is relative and is resolved by BaseEnvironment.getChannelId against the given
	 * context.
	 */
	public String getChannelIdFromConfig(Context context) {
		return super.getChannelId(context.getApplicationContext(), "config/viafly_channel_config.xml");
	}

	public AppConfig getAppConfig() {
		return appConfig;
	}

	@Override
	public void networkConnectionChange(Context context, SimInfoManager simInfoManager) {
		super.networkConnectionChange(context.getApplicationContext(), simInfoManager);
	}

	/**
	 * 获得设备型号
	 * 
	 * @return 返回设备型号
	 */
	public static String getDeviceModel() {
		return Build.MODEL;
	}

	/**
	 * 获得版本号
	 * 
	 * @return String
	 */
	public static String getVersionName(Context context) {
		// Stays null when the package lookup throws, so callers must handle a null version.
		String versionName = null;
		try {
			// 读取版本号
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception ex) {
			ViaFlyLogger.logError("Environment", "getMyVersionName()", ex);
		}
		return versionName;
	}

	/**
	 * 判断sdcard是否装载
	 * 
	 * @return true 已装载，false，未装载
	 */
	public static boolean isSdCardMounted() {
		// Only the exact MEDIA_MOUNTED state counts; read-only or shared states return false.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 取data 分区的剩余空间，M为单位
	 * 
	 * @return long
	 */
	public static long getDataFreeSpaceMb() {
		String path = Environment.getDataDirectory().getAbsolutePath();
		StatFs fileStats = new StatFs(path);
		fileStats.restat(path);
		// Both factors are widened to long before the multiply so large partitions don't overflow
		// int. For example, 1,000,000 blocks of 4096 bytes is 4,096,000,000 bytes, and dividing by
		// 1024 twice gives 3906 MB, with the fraction truncated.
		return ((long) (fileStats.getAvailableBlocks()))
				* ((long) (fileStats.getBlockSize())) / 1024L / 1024L;
	}

	/**
	 * Returns the directory without a trailing separator, so callers add File.separator before
	 * appending names.
	 */
	public static String getExternalAppDir() {
		StringBuilder filePathBuilder = new StringBuilder(Environment
				.getExternalStorageDirectory().getPath());
		filePathBuilder.append(File.separator).append("ViaFlyTranslate");
		return filePathBuilder.toString();
	}
	
	public static String getCmccDir() {
		return getExternalAppDir() + File.separator + "CMCC" + File.separator;
	}

	/**
	 * 录音文件目录，以分隔符结尾
	 */
	public static String getAudioDir() {
		// Result looks like "<external storage>/ViaFlyTranslate/audio/", so a file name can be
		// appended directly.
		return getExternalAppDir() + File.separator + "audio" + File.separator;
	}

}
