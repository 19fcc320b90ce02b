package com.iflytek.yd.download;

import com.iflytek.yd.http.interfaces.HttpErrorCode;

/**
 *@ClassName DownloadErrorCode
 *@Description 下载错误码
 */
public class DownloadErrorCode implements HttpErrorCode {
	/**
	 * 开始下载
	 */
	final static public int DOWNLOAD_OK = 0;
	/**
	 * 没有网络连接
	 */
	final static public int NO_CONNECTION = 900;
	/**
	 * 已存在正在下载的任务
	 */
	final static public int EXIST_RUNNING_TASK = 901;
	/**
	 * 已存在暂停的任务
	 */
	final static public int EXIST_STOPPED_TASK = 902;
	/**
	 * 无任务
	 */
	final static public int NOT_EXIST_TASK = 903;
	/**
	 * 已存在下载任务
	 */
	final static public int EXIST_TASK = 904;
	/**
	 * 数据库出现问题，保存下载任务失败
	 */
	final static public int DATABASE_ERROR = 905;
	/**
	 * 任务达到上限
	 */
	final static public int TASK_REACH_LIMIT = 906;
	/**
	 * 已存在下载完成的任务
	 */
	final static public int EXIST_FINISH_TASK = 907;
}
