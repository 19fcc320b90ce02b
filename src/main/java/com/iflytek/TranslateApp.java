/*
 * Starts the application: onCreate records the start time, starts a background looper thread, sets
 * up logging and the crash handler, initializes the settings store, the SIM and channel services,
 * and speech, then posts one message to the worker thread. The worker runs the first-run copy, the
 * synthesizer init and the database install off the main thread. The settings store must be
 * initialized before initSdks and the worker touch settings. initSpeech gives the synthesizer its
 * config before the message is posted, so the config is in place before the worker calls init. The
 * theme loads on the main thread afterwards and can overlap the worker's tasks.
 */
package com.iflytek;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.iflytek.yd.util.log.Logging;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppEnvironment;
import unnamed.BlcConfigAdapter;
import unnamed.BlcServiceHelper;
import unnamed.ConfigProvider;
import unnamed.DbCopier;
import unnamed.GlobalThemeManager;
import unnamed.GrayPermManager;
import unnamed.HanWeiWordDb;
import unnamed.MscManager;
import unnamed.SpeechRecognizer;
import unnamed.ResourceSource;
import unnamed.ServerUrls;
import unnamed.SettingStore;
import unnamed.SimInfoHelper;
import unnamed.SpeechConfig;
import unnamed.SpeechSynthesizer;
import unnamed.TelephonySimInfo;
import unnamed.UpdateCheckScheduler;
import unnamed.ViaFlyLogger;
import unnamed.ViaFlySimInfoManager;

/**
 * @ClassName: TranslateApp
 * @Description:应用初始化。
 */
public class TranslateApp extends Application {

	// app开始运行时间
	public static long startTime;

	private TranslateApp app;// application对象
	private HanWeiWordDb startupTask;
	/**
	 * Guards the channel and service block in initSdks so it runs at most once per instance.
	 */
	private boolean initialized;
	private AppEnvironment channel;

	@Override
	public void onCreate() {
		super.onCreate();
		startTime = System.currentTimeMillis();
		Log.d("TestTime", "appstart  :" + startTime);
		app = this;

		// The worker handler must exist before the message posted at the end of onCreate.
		initHandlerThread();
		initLogging();
		// Must come before initSdks and the worker, which both read and write keys through this
		// store.
		SettingStore.getInstance().init(getApplicationContext());
		initSdks();
		initSpeech();
		// The message code is ignored: any message makes WorkHandler run handleFirstRun and then
		// initStartupTask on workThread.
		workHandler.sendEmptyMessage(0);
		
		/**
		 * 设置主题
		 */
		GlobalThemeManager.getInstance().loadTheme2(getApplicationContext(),
				"skin/fifa", ResourceSource.RES_TYPE_ASSETS); 
		Log.e("testtime", System.currentTimeMillis()+"");
	}

	private HandlerThread workThread;
	private WorkHandler workHandler;

	private void initHandlerThread() {
		workThread = new HandlerThread("workThread");
		workThread.start();
		workHandler = new WorkHandler(workThread.getLooper());
	}

	class WorkHandler extends Handler {
		public WorkHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs the first-run copy and the synthesizer init before the database install on the
			// same thread, so they never run in parallel with it.
			handleFirstRun();
			initStartupTask();
		}
	}

	private void initStartupTask() {
		startupTask = new HanWeiWordDb(this);
		startupTask.installDatabase();
	}

	/**
	 * A missing key defaults to 1, so a fresh install counts as first run. After the copy the key
	 * is set to 0 and later launches skip it. The synthesizer init runs on every launch.
	 */
	private void handleFirstRun() {
		// 第一次走起需要执行一些代码
		if (SettingStore.getInstance().getInt(
				"com.iflytek.translateFIRST_USE", 1) == 1) {
			DbCopier.copy(getApplicationContext());
			SettingStore.getInstance().putInt("com.iflytek.translateFIRST_USE",
					0);
		}
		SpeechSynthesizer.getInstance(this).init();
	}

	private void initLogging() {
		Logging.setDebugLogging(false);
		ViaFlyLogger log = new ViaFlyLogger();
		log.installCrashHandler(this);// 安装崩溃收集器
		MobclickAgent.setDebugMode(true);
        MobclickAgent.setAutoLocation(true);
	}

	private void initSdks() {
		// 初始化sim卡信息接口
		SimInfoHelper.initInstance(this, new TelephonySimInfo(this),
				new TelephonySimInfo(this));

		// 渠道信息
		if (!initialized) {
			channel = AppEnvironment.getInstance(this);
			channel.onConfigurationChanged(getResources().getConfiguration(),
					this);
			channel.getAppConfig().setAppId("YOUR_APP_ID");
			channel.networkConnectionChange(this, ViaFlySimInfoManager.getInstance(this));
			BlcServiceHelper.getInstance(this).initBlcService("/data/data/com.iflytek.translate", channel.getAppConfig().getAid(),
					channel.getAppConfig().getDownloadFromId(), AppEnvironment.getVersionName(this),
					ServerUrls.getOsspUrlCached(), 
					ServerUrls.getLogUrlCached(), 
					ServerUrls.getNoticeUrl());

			ViaFlyLogger.logDebug("blcurl", ServerUrls.getOsspUrlCached() + "|" + ServerUrls.getOsspUrl());
			
			initialized = true;
			BlcConfigAdapter.getInstance(getApplicationContext()).checkRunConfig();
			// Clears the cached version string and zeroes the last-fetch time before the update
			// scheduler is armed.
			SettingStore.getInstance().putString("com.iflytek.translateLAST_VERSION_CACHE", null);
			SettingStore.getInstance().putLong("com.iflytek.translateLAST_GET_VERSION", 0);
			UpdateCheckScheduler.getInstance(this).handleRequestAlarm2();
			GrayPermManager.initialize(this);
			GrayPermManager.getInstance().open2();
		}

	}

	private void initSpeech() {
		Logging.d("TranslateApp", "initSpeechServiceUtil");
		// One config object is shared by the recognizer and the synthesizer.
		ConfigProvider config = new SpeechConfig(app);
		SpeechRecognizer.create(app, config).initialize(
				MscManager.getAppKey(), 15000);
		SpeechSynthesizer.getInstance(this).setConfig(config);
		Logging.d("TranslateApp", "create over");
	}
}
