/*
 * A bound service through which clients update or cancel download notifications and start installs
 * of downloaded files. onBind hands clients the DownloadBinder created in onCreate, and its
 * notification calls go straight to the helper created there. handleTask broadcasts an install
 * start, runs the installer for types 1 and 7, and then reports the outcome by notification and
 * broadcast. Install notifications travel as Handler messages 1 (start) and 2 (finish), while
 * broadcasts are sent directly from the calling thread.
 */
package com.iflytek.common.download;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.iflytek.yd.util.log.Logging;

import java.util.Collection;

import unnamed.ViaFlyLogger;
import unnamed.DownloadInfo2;
import unnamed.DownloadNotificationHelper;
import unnamed.InstallManager;
import unnamed.ResultBinder;

public class DownloadHandlerService extends Service
{
    private static final String TAG = "DownloadHandlerService";

    /**
     * Created in onCreate and shared by the handler callbacks and every binder method, so none of
     * them may run before onCreate.
     */
    private DownloadNotificationHelper notifier;

    private DownloadBinder binder;

    /**
     * Handler() with no looper argument binds to the thread that builds the service, so
     * notification calls run there whatever thread calls the binder.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1:
                    notifyInstalling((DownloadInfo2) msg.obj);
                    break;

                case 2:
                    // arg2 holds the install result; arg1 carries the type but is not read here.
                    notifyInstallResult((DownloadInfo2) msg.obj, msg.arg2);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();
        ViaFlyLogger.logDebug(TAG, "DownloadHandlerService onCreate");
        binder = new DownloadBinder();
        notifier = new DownloadNotificationHelper(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        return binder;
    }

    private void notifyInstalling(DownloadInfo2 info)
    {
        notifier.showInstallStart(info);
    }

    private void notifyInstallResult(DownloadInfo2 info, int result)
    {
        notifier.showInstallFinish(info, result);
    }

    public void broadcastInstallStart(DownloadInfo2 info)
    {
        Intent intent = new Intent();
        intent.setAction("com.iflytek.translate.action.install_start");
        intent.putExtra("id", info.getId());
        intent.putExtra("type", info.getType());
        sendBroadcast(intent);
    }

    /**
     * Receivers get the result together with type, id, file name and URL, so they can match it to
     * a task without further lookup.
     */
    public void broadcastInstallComplete(DownloadInfo2 info, int result)
    {
        Intent intent = new Intent();
        intent.setAction("com.iflytek.translate.install_complete");
        intent.putExtra("install_result", result);
        intent.putExtra("install_type", info.getType());
        intent.putExtra("id", info.getId());
        intent.putExtra("file_path", info.getFileName());
        intent.putExtra("url", info.getUrl());
        sendBroadcast(intent);
    }

    /**
     * The finish notification only appears for visible tasks, but the complete broadcast is sent
     * in every case.
     */
    private void handleInstallResult(DownloadInfo2 info, int result)
    {
        if (info.isVisibility())
        {
            messageHandler.sendMessage(messageHandler.obtainMessage(2, info.getType(), result,
                            info));
        }
        broadcastInstallComplete(info, result);
    }

    /**
     * Only types 1 and 7 reach the installer; every other type skips installing and returns 0,
     * which callers still treat as a finished install.
     */
    private int installApplication(DownloadInfo2 info)
    {
        int result = 0;
        String filePath = info.getFileName();
        int type = info.getType();
        switch (type)
        {
            case 1:
            case 7:
                Logging.d(TAG, "install application");
                InstallManager manager = InstallManager.getInstance(getApplicationContext());
                // the installer's own return value is not used; the result stays 0
                manager.install(filePath);
                break;

            default:
                break;
        }
        return result;
    }

    public class DownloadBinder extends ResultBinder
    {
        @Override
        public void cancelNotification(long id)
        {
            Logging.d(TAG, "cancelNotification");
            notifier.cancelNotification(id);
        }

        @Override
        public void cancelAll()
        {
            Logging.d(TAG, "cancelAllNotification");
            notifier.cancelAll();
        }

        @Override
        public void updateNotification(DownloadInfo2 info)
        {
            Logging.d(TAG, "updateNotification | info getstatus = " + info.getStatus());
            notifier.updateNotification(info);
        }

        @Override
        public void updateAll(Collection infos)
        {
            Logging.d(TAG, "updateNotifications");
            notifier.updateAll(infos);
        }

        /**
         * Runs synchronously on the binder caller's thread; only the notification steps are posted
         * to the handler.
         */
        @Override
        public void handleTask(DownloadInfo2 info)
        {
            Logging.d(TAG, "install");
            // 前台安装，不会走这个函数
            if (info == null || info.isForeground())
            {
                return;
            }

            // Visible tasks of types 1, 5, 6 and 7 get no start notification. For example, a
            // visible type 3 task gets message 1 and message 2, while a visible type 7 task gets
            // only message 2.
            if (info.isVisibility() && info.getType() != 1
                            && info.getType() != 7
                            && info.getType() != 6
                            && info.getType() != 5)
            {
                messageHandler.sendMessage(messageHandler.obtainMessage(1, info.getType(), 0,
                                info));
            }
            // The start broadcast is sent for every non-null background task, visible or not.
            broadcastInstallStart(info);

            int result = installApplication(info);
            ViaFlyLogger.logInfo(TAG, "installResult : " + result + " , type : " + info.getType());
            // A result of -2 suppresses both the finish notification and the complete broadcast.
            if (result != -2)
            {
                handleInstallResult(info, result);
            }
        }

    }
}
