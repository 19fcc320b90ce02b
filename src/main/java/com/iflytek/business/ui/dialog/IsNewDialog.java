/*
 * Shows a notice that the installed version is already the latest. Its single confirm button
 * closes the dialog through finish(), and the left and right hooks do nothing.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;

/**
 * 检查更新时已是最新版本的提示，点击确定关闭。
 */
public class IsNewDialog extends BaseTextDialog {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("提示");
        setContentText("当前已是最新版本");
        showSingleButton();
        setSingleText("确定");
    }

    @Override
    protected void onLeftClick() {
    }

    @Override
    protected void onRightClick() {
    }

    @Override
    protected void onSingleClick() {
        finish();
    }

}
