/*
 * Declares log upload and persistence, sid lookup, run-config fetching through a listener,
 * network-change handling, and hot-word and version upgrade checks.
 */
package com.iflytek.yd.business.operation.interfaces;

public interface BlcManager {
	/**
	 * 上传统计日志
	 */
	public boolean uploadStatisticsLog();

	/**
	 * 获取sid
	 */
	public String getSid();

	public void getRunConfig(BlcListener blcListener);

	public void loadLog();

	public void saveLog();

	public void networkConnectionChanged();
	
	/**
	 * 检查热词升级
	 */
	public void checkHotWord(boolean isOnlyHotword);
	
	/**
	 * 检查版本升级
	 */
	void checkVersion();

}
