package com.iflytek.blc.jni;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.core.PlatformInfoProvider;

/**
 * BLC初始化，BLC全局设置
 *
 */
public class JniBlc {
	
	static {
		// The native library is loaded once when this class is first used; every native method
		// here fails if it cannot be loaded.
		System.loadLibrary("Blc");
	}
	
	/**
	 * 初始化
	 * 本方法必须在使用BLC中提供的其他功能之前调用。
	 * @param aId 此值用于BLC对客户身份的识别，APP在BLC网站上进行注册后得到的服务名称appid。
	 * @param configPath 设置配置文件的路径。
	 */
	public native void initialize(String aId, String configPath);

	/**
	 * 终止
	 * 本方法用于终止BLC
	 */
	public native void destroy();

	/**
	 * 强制日志上传 
	 */
	public native void forceLogUpload();
	
	/**
	 * 保存缓存的日志
	 */
	public native void saveCachedLogs();
	
	/**
	 * 将APP切换到前台
	 */
	public native void enterForeground(); 
	
	/**
	 * 触发日志上传
	 */
	public native void triggerLogUpload();
	
	/**
	 * 设置是否允许在GPRS网络下传输日志
	 * @param isEnable
	 */
	public native void setLogUploadOverCellNetwork(boolean isEnable);
	
	/**
	 * 获取版本号
	 * @return 版本号。
	 */
	public native String getVersion();
	
	/**
	 * 初始化，配置以内容形式传入
	 * @param aId BLC标识符。
	 * @param contents 配置内容。
	 */
	public native void initializeByContent(String aId, String contents);
	
	/**
	 * 设置获取网络状态的提供者。
	 * @param provider
	 */
	public native void setNetworkStateProvider(NetworkStateProvider provider);
	
	/**
	 * 设置获取平台信息的提供者。
	 * @param provider
	 */
	public native void setPlatformInfoProvider(PlatformInfoProvider provider);
	
	/**
	 * 设置发送超时。
	 * @param timeInSec 发送超时（秒）。
	 */
	public native void setSendTimeout(int timeInSec);
	
	/**
	 * 设置接收超时。
	 * @param timeInSec 接收超时（秒）。
	 */
	public native void setRecvTimeout(int timeInSec);
	
	/**
	 * 设置连接超时。
	 * @param timeInSec 连接超时（秒）。
	 */
	public native void setConnTimeout(int timeInSec);
	
	/**
	 * 设置语言。
	 * @param dialect 语言方言，可指定以下值：“en-US”和“zh-CN”。
	 */
	public native void setLanguage(String dialect);
}
