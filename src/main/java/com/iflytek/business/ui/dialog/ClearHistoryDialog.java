/*
 * Confirmation dialog for clearing history. With the hasData extra true, confirm sets RESULT_OK,
 * records the clear through OpLogHelper and closes, while cancel only closes. Without data, it
 * shows a single OK button that closes.
 */
package com.iflytek.business.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import unnamed.OpLogHelper;

/**
 * 点击“清空历史记录”后弹出的Dialog
 *
 */
public class ClearHistoryDialog extends BaseTextDialog {

    private OpLogHelper recordManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean hasData = intent.getBooleanExtra("hasData", false);
        setTitle("提示");
        if (hasData) {
            setContentText("您确定删除所有的历史记录吗");
            setLeftText("确定");
            setRightText("取消");
            
            styleButtons();
            // Obtained only in this branch; onLeftClick relies on it, and the no-data branch hides
            // the left button.
            recordManager = OpLogHelper.getInstance(this);
        } else {
            Log.e("clearHistoryDialog","hasData false");
            setContentText("目前没有历史记录");
            showSingleButton();
            setSingleText("确定");
        }
    }
    
    @Override
    protected void onLeftClick() {
        setResult(RESULT_OK);
        recordManager.recordClearHistory();
        finish();
    }

    @Override
    protected void onRightClick() {
        finish();
    }

    @Override
    protected void onSingleClick() {
        finish();
    }

}
