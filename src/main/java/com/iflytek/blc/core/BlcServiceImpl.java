/*
 * Singleton facade that forwards BLC service calls to a native object and supplies it with
 * Java-side device and network providers. The parameter form builds an XML client config and the
 * assets form reads a file into a string; both then go through initializeByContent, while the
 * file-path form hands the path to native code directly. After native initialization,
 * initProviders creates the platform and network providers once and registers them.
 * setSimInfoHelper either seeds or updates the platform provider, so its SIM source survives later
 * initialization calls.
 */
package com.iflytek.blc.core;

import android.content.Context;

import com.iflytek.blc.jni.JniBlc;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;
import com.iflytek.blc.util.xml.XmlDoc;
import com.iflytek.blc.util.xml.XmlElement;
import com.iflytek.blc.util.xml.XmlPacker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * {@link BlcService} 实现类。
 */
public class BlcServiceImpl implements BlcService {

	/**
	 * 生成客户端配置信息。
	 * 
	 * @param aid
	 *            渠道
	 * @param downFrom
	 *            二级渠道
	 * @param version
	 *            版本
	 * @param blcServerUrl
	 *            缓冲 server 地址
	 * @param dcServerUrl
	 *            数据采集 server 地址
	 * @param messageServerUrl
	 *            消息推送 server 地址
	 * @return 客户端配置信息
	 */
	private static String buildClientConfig(String aid, String downFrom,
			String version, String blcServerUrl, String dcServerUrl,
			String messageServerUrl) {
		// Stays null if any XML step throws, and the caller then passes that null on to native
		// initialization.
		String config = null;
		try {
			XmlDoc doc = new XmlDoc();
			XmlElement clientConfig = doc.addRoot("clientconfig");

			XmlElement elem = clientConfig.addSubElement("aid");
			elem.setValue(aid);

			elem = clientConfig.addSubElement("downfrom");
			elem.setValue(downFrom);

			elem = clientConfig.addSubElement("version");
			elem.setValue(version);

			// osid is fixed to "android". The size and count limits below are constants rather
			// than parameters, so every configuration built here carries the same values.
			elem = clientConfig.addSubElement("osid");
			elem.setValue("android");

			elem = clientConfig.addSubElement("serverurl");
			elem.setValue(blcServerUrl);

			elem = clientConfig.addSubElement("logurl");
			elem.setValue(dcServerUrl);

			elem = clientConfig.addSubElement("noticeurl");
			elem.setValue(messageServerUrl);

			elem = clientConfig.addSubElement("maxlogfilesize");
			elem.setValue("104857600");

			elem = clientConfig.addSubElement("voicelogmaxcount");
			elem.setValue("10000");

			elem = clientConfig.addSubElement("errorlogmaxcount");
			elem.setValue("10000");

			elem = clientConfig.addSubElement("statlogmaxcount");
			elem.setValue("10000");

			elem = clientConfig.addSubElement("crashmaxcount");
			elem.setValue("10000");

			elem = clientConfig.addSubElement("oplogmaxcount");
			elem.setValue("10000");

			config = XmlPacker.pack(doc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return config;
	}

	/** 单例模式。 */
	private static BlcService instance = new BlcServiceImpl();

	/**
	 * 获得单例对象。
	 */
	public static BlcService getInstance() {
		return instance;
	}

	/** 日志标识。 */
	private final String logTag = "BlcServiceImpl";
	/** Native 类。 */
	private JniBlc jni = new JniBlc();
	/** 网络信息提供者。 */
	private NetworkStateProvider networkStateProvider;
	/** 手机信息提供者。 */
	private PlatformInfoProvider platformInfoProvider;

	/**
	 * 构造方法。
	 */
	private BlcServiceImpl() {
	}

	@Override
	public void destroy() {
		jni.destroy();
	}

	@Override
	public void enterForeground() {
		jni.enterForeground();
	}

	@Override
	public void forceLogUpload() {
		jni.forceLogUpload();
	}

	@Override
	public String getVersion() {
		return StringUtil.trimToEmpty(jni.getVersion());
	}

	/**
	 * 初始化信息提供器。
	 * 
	 * @param context
	 *            应用程序上下文
	 */
	private void initProviders(Context context) {
		// Each provider is built and registered only by the first call that finds it missing.
		// Calling an initialize method again reuses the existing objects, and the context passed
		// that time is not used for them.
		if (platformInfoProvider == null) {
			platformInfoProvider = new PlatformInfoProvider(context);
			jni.setPlatformInfoProvider(platformInfoProvider);
		}
		if (networkStateProvider == null) {
			networkStateProvider = new NetworkStateProvider(context);
			jni.setNetworkStateProvider(networkStateProvider);
		}
	}

	@Override
	public void initialize(Context context, String clientConfigFilePath,
			String blcDataFilePath) {
		// Native code reads the configuration from this path itself; the providers are attached
		// afterwards.
		jni.initialize(clientConfigFilePath, blcDataFilePath);
		initProviders(context);
	}

	@Override
	public void initialize(Context context, String blcDataFilePath,
			String aid, String downFrom, String version, String blcServerUrl,
			String dcServerUrl, String messageServerUrl) {
		String clientConfigContent = buildClientConfig(aid, downFrom, version,
				blcServerUrl, dcServerUrl, messageServerUrl);
		initializeByContent(context, clientConfigContent, blcDataFilePath);
	}

	@Override
	public void initializeByContent(Context context,
			String clientConfigContent, String blcDataFilePath) {
		// A null context aborts before native initialization, since the providers registered
		// afterwards need it.
		if (context == null) {
			Logger.e(logTag, "initializeFromAssets()" + "---->context is null");
			return;
		}
		jni.initializeByContent(clientConfigContent, blcDataFilePath);
		// The full configuration text is written to the debug log.
		Logger.d(logTag, "blcDataFilePath = " + blcDataFilePath + "\n"
				+ "blcConfigContent = " + clientConfigContent);
		initProviders(context);
	}

	@Override
	public void initializeFromAssets(Context context,
			String clientConfigFilePath, String blcDataFilePath) {
		if (context == null) {
			Logger.e(logTag, "initializeFromAssets()" + "---->context is null");
			return;
		}
		if (StringUtil.isEmpty(clientConfigFilePath)) {
			Logger.e(logTag, "initializeFromAssets()"
					+ "---->clientConfigFilePath is empty");
			return;
		}

		BufferedReader reader = null;
		StringBuilder builder = new StringBuilder();
		try {
			InputStream inputStream = context.getAssets().open(
					clientConfigFilePath);
			// The buffer size is set to the stream's available byte count (at least one), which
			// for assets is normally the whole file.
			reader = new BufferedReader(new InputStreamReader(inputStream),
					Math.max(1, inputStream.available()));

			String line = null;
			// readLine drops line terminators, so the file's lines are joined with nothing between
			// them; e.g. "<a>" and "</a>" on two lines become "<a></a>".
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// This also runs after an IOException, in which case the content is whatever was read so
		// far, possibly empty.
		this.initializeByContent(context, builder.toString(), blcDataFilePath);
	}

	@Override
	public void saveCachedLogs() {
		jni.saveCachedLogs();
	}

	@Override
	public void setConnTimeout(int timeout) {
		jni.setConnTimeout(timeout);
	}

	@Override
	public void setDebugable(boolean debugable) {
		// Only the Java Logger is switched; nothing is passed to native code.
		Logger.setDebugable(debugable);
	}

	@Override
	public void setLanguage(String language) {
		jni.setLanguage(language);
	}

	@Override
	public void setLogUploadOverCellNetwork(boolean cellNetwork) {
		jni.setLogUploadOverCellNetwork(cellNetwork);
	}

	@Override
	public void setRecvTimeout(int timeout) {
		jni.setRecvTimeout(timeout);
	}

	@Override
	public void setSendTimeout(int timeout) {
		jni.setSendTimeout(timeout);
	}

	@Override
	public void setSimInfoHelper(Context context, SimInfoHelper simInfoHelper) {
		// Before any initialize call, the provider is created here with the given helper (null
		// falls back to the default) and registered, and initProviders then keeps it. After that,
		// only the helper is swapped, and a null helper is ignored.
		if (platformInfoProvider == null) {
			platformInfoProvider = new PlatformInfoProvider(context,
					simInfoHelper);
			jni.setPlatformInfoProvider(platformInfoProvider);
		} else {
			platformInfoProvider.setSimInfoHelper(simInfoHelper);
		}
	}

	@Override
	public void triggerLogUpload() {
		jni.triggerLogUpload();
	}
}
