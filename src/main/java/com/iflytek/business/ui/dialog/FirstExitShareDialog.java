/*
 * Share prompt shown on exit. The left button opens the share screen and closes without setting a
 * result. The right button sets RESULT_OK and closes. So only choosing exit returns OK to the
 * caller.
 */
package com.iflytek.business.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.business.share.ShareActivity;

import com.iflytek.translate.R;

/**
 * 点击退出按钮弹出的第一次退出的Dialog，用以提示用户分享程序
 * 点击分享，分享程序
 *
 */
public class FirstExitShareDialog extends BaseTextDialog {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        setContentText("分享一个呗");
        setLeftText("分享");
        setRightText("退出");
    }
    
    @Override
    protected void onLeftClick() {
        /** 打开分享页面 */
        openShareActivity();
        finish();
    }

    private void openShareActivity() {
        Intent intent=new Intent();
        intent.setClass(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.string.hello,0);
    }

    @Override
    protected void onRightClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSingleClick() {
    }

}
