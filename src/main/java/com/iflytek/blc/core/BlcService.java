package com.iflytek.blc.core;

import android.content.Context;

/**
 * BLC 服务接口。
 */
public interface BlcService {

	/**
	 * 销毁 BLC 模块。
	 */
	void destroy();

	/**
	 * 通知 BLC 模块，应用进入前台。
	 */
	void enterForeground();

	/**
	 * 通知 BLC 模块强制日志上传。
	 */
	void forceLogUpload();

	/**
	 * 获取版本号。
	 */
	String getVersion();

	/**
	 * 初始化 BLC 模块。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param clientConfigFilePath
	 *            客户端配置文件
	 * @param blcDataFilePath
	 *            业务数据文件存放路径
	 */
	void initialize(Context context, String clientConfigFilePath,
			String blcDataFilePath);

	/**
	 * 初始化 BLC 模块。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param blcDataFilePath
	 *            业务数据文件存放路径
	 */
	void initialize(Context context, String blcDataFilePath, String aid,
			String downFrom, String version, String serverUrl, String logUrl,
			String noticeUrl);

	/**
	 * 初始化 BLC 模块。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param clientConfigContent
	 *            客户端配置项值
	 * @param blcDataFilePath
	 *            业务数据文件存放路径
	 */
	void initializeByContent(Context context, String clientConfigContent,
			String blcDataFilePath);

	/**
	 * 初始化 BLC 模块（配置文件提供在 Assets 目录中）。
	 * 
	 * @param context
	 *            应用程序上下文
	 * @param clientConfigFilePath
	 *            Assets 目录下的客户端配置文件路径
	 * @param blcDataFilePath
	 *            日志文件存放路径
	 */
	void initializeFromAssets(Context context, String clientConfigFilePath,
			String blcDataFilePath);

	/**
	 * 存储内存日志到文件。
	 */
	void saveCachedLogs();

	/**
	 * 设置连接服务器超时时间。
	 * 
	 * @param timeout
	 *            超时时间
	 */
	void setConnTimeout(int timeout);

	/**
	 * 设置调试开关。
	 */
	void setDebugable(boolean debugable);

	/**
	 * 设置默认语言。
	 */
	void setLanguage(String defLang);

	/**
	 * 设置是否允许在蜂窝网络下上传日志。
	 */
	void setLogUploadOverCellNetwork(boolean cellNetwork);

	/**
	 * 设置接收数据超时时间。
	 *
	 * @param timeout
	 *            超时时间
	 */
	void setRecvTimeout(int timeout);

	/**
	 * 设置发送数据超时时间。
	 *
	 * @param timeout
	 *            超时时间
	 */
	void setSendTimeout(int timeout);

	/**
	 * 设置用于获取 SIM 卡信息的接口。
	 */
	void setSimInfoHelper(Context context, SimInfoHelper simInfoHelper);

	/**
	 * 触发日志上传。
	 */
	void triggerLogUpload();
}
