/*
 * Install prompt with a checkbox. The left button closes, looks up the download task for the
 * current update URL and passes any task found to handleDownload. The right button closes and
 * stores INSTALL_MODE as 1 when the box is checked, otherwise 0. handleDownload acts only on
 * status 3. If the file is gone, it shows a toast and removes the task. If the file exists, it
 * installs it for type 1 or reports the task change for type 4, and does nothing for other types.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.iflytek.translate.R;

import java.io.File;

import unnamed.BlcVersionAdapter;
import unnamed.ViaFlyLogger;
import unnamed.DownloadController;
import unnamed.DownloadInfo2;
import unnamed.SettingStore;
import unnamed.UpdateInfo2;

/**
 * 安装提示对话框
 *
 */
public class InstallDialog extends BaseDialog{

    //多选框，记录用户选择的安装提示模式
    CheckBox installModeCheckBox;
    /**
     * Shared settings singleton; UpdateDialog writes the same INSTALL_MODE key, setting it to 0
     * when a download starts.
     */
    private SettingStore settings = SettingStore.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        View view = inflateIntoBody(R.layout.dialog_install);
        installModeCheckBox = (CheckBox)view.findViewById(R.id.cb);
        setLeftText("安装");
        setRightText("取消");
    }

    @Override
    protected void onLeftClick() {
    	// finish only schedules closing, so the lookup below still runs in this call.
    	finish();
    	
    	UpdateInfo2 info = BlcVersionAdapter.getInstance(this).getUpdateInfo();
    	String url = info.getDownloadUrl();
        
        // The task is looked up by the current update URL. If nothing is found, downinfo is null and
        // there is nothing to handle.
        DownloadInfo2 downinfo = DownloadController.getInstance(this).queryDownloadTask(url);
        if (downinfo != null) {
            handleDownload(downinfo);
        }
    }

    @Override
    protected void onRightClick() {
        finish();
        // The checkbox is still readable after finish, because the activity is not torn down until
        // this callback returns.
        boolean showflag = installModeCheckBox.isChecked();
        if(showflag){
            settings.putInt("INSTALL_MODE", 1);
        }
        else{
            settings.putInt("INSTALL_MODE", 0);
        }
    }

    @Override
    protected void onSingleClick() {
    }
    
    /**
     * 处理下载任务：文件已下载则安装，文件丢失则移除任务
     */
    private void handleDownload(DownloadInfo2 info){
        ViaFlyLogger.logDebug("installdebug", "file = " + info.getFileName());
        String url = null;
        int status = info.getStatus();
        // Tasks in any other status fall through with no action.
        if (status == 3)
        {
            File file = new File(info.getFileName());
            if (!file.exists())
            {
                    Toast.makeText(getApplicationContext(), "该文件不存在，请重新下载", Toast.LENGTH_SHORT).show();
                    if (info != null)
                    {
                        url = info.getUrl();
                        DownloadController
                                .getInstance(getApplicationContext())
                                .removeDownloadTask(url);
                    }
            }
            else
            {
                // 处理下载成功但未安装过的情况
                if (info.getType() == 1)
                {
                    DownloadController.getInstance(getApplicationContext())
                            .installApk(info.getFileName());
                }
                else if (info.getType() == 4)
                {
                    DownloadController.getInstance(getApplicationContext())
                            .onTaskChanged(info, info.getFileName());
                }
            }
        }
    }
}
