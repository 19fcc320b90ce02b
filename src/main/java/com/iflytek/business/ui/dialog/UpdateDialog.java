/*
 * Update prompt. The left button closes, cancels the update notification, deletes old APKs from
 * the download folder, starts downloading from the update URL, resets INSTALL_MODE to 0 and
 * records the click. The right button shows the update notification, records the cancel and
 * closes. Both recordings are tagged with the popFrom value taken from the launching intent.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;

import com.iflytek.yd.util.system.SDCardHelper;

import java.io.File;

import unnamed.BlcVersionAdapter;
import unnamed.DownloadController;
import unnamed.OpLogHelper;
import unnamed.SettingStore;
import unnamed.VersionUpdateNotifier;

/**
 * 提示更新版本对话框
 *
 */
public class UpdateDialog extends BaseTextDialog {
    
    private OpLogHelper updateRecorder;
    private String popFrom;
    private SettingStore settings = SettingStore.getInstance();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        setContentText("检测到有新版本，请立即下载");
        setLeftText("立即下载");
        setRightText("稍后再说");
        // Null when the launching intent lacks this extra; it is passed on to the recorder as is.
        popFrom = getIntent().getStringExtra("updatedialog_pop_from");
        updateRecorder = OpLogHelper.getInstance(this);
    }

    @Override
    protected void onLeftClick() {
        finish();
        VersionUpdateNotifier.getInstance(this).cancelNotification();
        // Deletes every top-level APK file in the shared download folder before the new APK download
        // begins.
        deleteDownloadFiles();
        DownloadController
                .getInstance(getApplicationContext())
                .startDownloadApp(
                        "汉维语音翻译版本更新",
                        BlcVersionAdapter.getInstance(this).getUpdateInfo()
                                .getDownloadUrl());
        // Resetting to 0 overrides a value InstallDialog may have stored, each time a new download
        // starts.
        settings.putInt("INSTALL_MODE", 0);
        updateRecorder.recordClickUpdate(popFrom);
    }
    
    /**
     * 删除下载文件夹中的文件
     */
    private void deleteDownloadFiles() {

        File jDirectory;
        // Built from the external storage root; the deletion runs only if this path exists and is
        // a directory.
        String filePath = SDCardHelper.getExternalStorageDirectory() + "/download";
        jDirectory = new File(filePath);
        if (jDirectory.exists() && jDirectory.isDirectory()) {
            File[] childFile = jDirectory.listFiles();
            // Subdirectories and non-APK files are not removed, and delete failures are ignored.
            for (int i = 0; i < childFile.length; i++) {
                // The name is lowercased before the check, so "Update.APK" is deleted just like
                // "update.apk".
                if (childFile[i].isFile() && childFile[i].getName().toLowerCase().endsWith(".apk")) {
                    childFile[i].delete();
                }
            }
        }

    }

    @Override
    protected void onRightClick() {
        /** 显示新版本更新通知 */
        VersionUpdateNotifier.getInstance(this).showNotification();
        updateRecorder.recordClickCancel(popFrom);
        finish();
    }

    @Override
    protected void onSingleClick() {
    }
}
