/*
 * Exit confirmation dialog: the left button sets RESULT_OK and closes, the right button closes
 * without setting a result, and the single button is never shown, so its callback is empty.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;

/**
 * 菜单点击退出按钮弹出的对话框，用来提示用户是否确定退出
 * 点击确定，退出程序
 *
 */
public class ExitDialog extends BaseTextDialog {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        setContentText("您确定要退出示例语音翻译吗");
        setLeftText("退出");
        setRightText("取消");
        styleButtons();
    }
    
    @Override
    protected void onLeftClick() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onRightClick() {
        finish();
    }

    @Override
    protected void onSingleClick() {
    }

}
