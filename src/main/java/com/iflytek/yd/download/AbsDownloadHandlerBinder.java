/*
 * Combines an Android Binder with NotificationCallback and leaves installing a finished download
 * to subclasses.
 */
package com.iflytek.yd.download;

import android.os.Binder;

import unnamed.DownloadInfo2;
import unnamed.NotificationCallback;

/**
 * 下载完成后的安装回调绑定类
 */
public abstract class AbsDownloadHandlerBinder extends Binder implements
		NotificationCallback {
	public abstract void install(DownloadInfo2 downinfo);
}
