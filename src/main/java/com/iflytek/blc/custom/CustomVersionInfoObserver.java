package com.iflytek.blc.custom;

/**
 * 定制版本信息回调接口
 *
 */

public interface CustomVersionInfoObserver {
	/**
	 * 请求成功回调
	 * @param taskId 任务号
	 * @param jsonString 定制版本信息内容
	 * @param customVersionInfo 定制版本信息对象
	 */
	public void OnCustomVersionInfoSuccess(String taskId, String jsonString, CustomVersionInfo customVersionInfo);
	/**
	 * 请求失败回调
	 * @param taskId 任务号
	 * @param error 错误信息
	 */
	public void OnCustomVersionInfoFailure(String taskId, String error);
}
