package com.iflytek.yd.http.interfaces;

import com.iflytek.yd.http.listener.OnHttpDownloadListener;

/**
 * 一个文件下载任务, 进度和结果通过监听器在下载线程上回调
 */
public interface HttpDownload {

	public long getId();

	public int getType();

	/**
	 * Set this before start; callbacks made while the listener is null are skipped.
	 */
	public void setOnHttpDownloadListener(OnHttpDownloadListener listener);

	/**
	 * 开始或继续下载
	 * @param url 下载地址
	 * @param fileName 上次下载的临时文件, 有eTag时从它的长度断点续传
	 * @param specifiedPath 保存目录
	 * @param rename 为true时覆盖同名文件, 否则另取文件名
	 * @param eTag 上次下载返回的eTag
	 */
	public void start(String url, String fileName, String specifiedPath, boolean rename, String eTag);

	/** 取消下载, 临时文件保留 */
	public void cancel();
}
