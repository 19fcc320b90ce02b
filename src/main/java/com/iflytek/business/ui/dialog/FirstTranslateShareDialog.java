/*
 * Share prompt shown after a successful translation. Both buttons record an event tagged
 * "from_push" through OpLogHelper and then close, and the left one also opens the share screen.
 * Neither sets a result, so the caller sees the default result either way.
 */
package com.iflytek.business.ui.dialog;

import android.content.Intent;
import android.os.Bundle;

import com.iflytek.business.share.ShareActivity;

import com.iflytek.translate.R;

import unnamed.OpLogHelper;

/**
 * 翻译成功后弹出的Dialog，用以提示用户分享程序
 * 点击分享，分享程序
 *
 */
public class FirstTranslateShareDialog extends BaseTextDialog {

    private OpLogHelper statsRecorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("分享");
        setContentText("恭喜您翻译成功！\n来自星星的神器，赶快呼唤小伙伴们一起来试试吧~");
        setLeftText("分享");
        setRightText("取消");
        // Fetched in onCreate because both button callbacks use it to record events.
        statsRecorder = OpLogHelper.getInstance(this);
    }

    @Override
    protected void onLeftClick() {
        /** 打开分享页面 */
        openShareActivity();
        /** 记录用户点击分享事件 */
        statsRecorder.recordClickShare("from_push");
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
        /** 记录用户取消分享事件 */
        statsRecorder.recordClickCancelShare("from_push");
        finish();
    }

    @Override
    protected void onSingleClick() {
    }

}
