/*
 * Activity base class that draws itself as a dialog from one shared layout: a title, a body
 * container, a left/right button pair and an alternative single button. onCreate inflates the
 * layout, looks up the views and routes all three buttons through onClick to the abstract
 * callbacks. Subclasses call super.onCreate first and only then set the title, body and button
 * texts, because the setters use views that exist only after onCreate. onResume and onPause add
 * each visible period to a shared timing counter.
 */
package com.iflytek.business.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.translate.R;

import unnamed.ViaFlyLogger;
import unnamed.LogTiming;

/**
 * 对话框基类。提供通用标准标题部分和正文部分的标准布局，以及单按钮、双按钮样式。
 * 通过单（双）按钮点击后的回调方法来设置返回结果（RESULT_CANCELED、RESULT_OK等）。
 */
public abstract class BaseDialog extends Activity implements View.OnClickListener {
    /** 标题 */
    private TextView titleView;
    /** 正文区域 */
    private LinearLayout bodyLayout;
    /** 左按钮 */
    private Button leftButton;
    /** 右按钮 */
    private Button rightButton;
    /** 单按钮 */
    private Button singleButton;
    /** 双按钮区域布局 */
    private RelativeLayout buttonsLayout;
    /** 单按钮区域布局 */
    private RelativeLayout singleButtonLayout;
    
    /** 按钮点击左按钮事件触发的回调方法 */
    protected abstract void onLeftClick();
    /** 按钮点击右按钮事件触发的回调方法 */
    protected abstract void onRightClick();
    /** 按钮点击单按钮事件触发的回调方法 */
    protected abstract void onSingleClick();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = getLayoutInflater().inflate(R.layout.dialog_base, null);
        setContentView(root);
        titleView = (TextView) root.findViewById(R.id.dialog_title);
        bodyLayout = (LinearLayout) root.findViewById(R.id.dialog_body);
        leftButton = (Button) root.findViewById(R.id.dialog_left_btn);
        rightButton = (Button) root.findViewById(R.id.dialog_right_btn);
        singleButton = (Button) root.findViewById(R.id.dialog_single_btn);
        buttonsLayout = (RelativeLayout) root.findViewById(R.id.dialog_btns_layout);
        singleButtonLayout = (RelativeLayout) root.findViewById(R.id.dialog_single_btn_layout);
        
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
    }
    
    /**
     * With a non-null root, inflate attaches the layout to bodyLayout and returns bodyLayout
     * itself, so findViewById on the result searches the whole body.
     */
    public View inflateIntoBody(int resId) {
        return LayoutInflater.from(this).inflate(resId, bodyLayout);
    }
    
    /** 记录对话框展现时间戳 */
    private long resumeTime;
    
    @Override
    protected void onResume() {
        // Set on every resume, so each pause measures only the latest visible stretch.
        resumeTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        /** 统计对话框展现时长 */
        LogTiming.lastTime += (System.currentTimeMillis() - resumeTime);
        super.onPause();
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        // Redirects added views into the body container instead of the window, so they stay inside
        // the dialog frame.
        bodyLayout.addView(view, params);
    }
    
    @Override
    public void setTitle(int resId) {
        // Both setTitle overrides write to the layout's own title view, since the window title bar
        // is removed in onCreate.
        titleView.setText(resId);
    }
    
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
    
    public void setLeftText(CharSequence content) {
        leftButton.setText(content);
    }
    
    public void setRightText(CharSequence content) {
        rightButton.setText(content);
    }
    
    public void setSingleText(CharSequence content) {
        singleButton.setText(content);
    }
    
    /**
     * 显示单按钮。
     */
    public void showSingleButton() {
        // INVISIBLE rather than GONE keeps the pair's space in the layout while the pair can no
        // longer be tapped.
        buttonsLayout.setVisibility(View.INVISIBLE);
        singleButtonLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Gives both paired buttons the same width from dialog_same_btn_width and the white selector
     * background to the left one only; the logged dimension is a different resource and does not
     * affect layout. Call it only after onCreate.
     */
    public void styleButtons() {
        ViaFlyLogger.logDebug("dlgdebug", "getDimensionPixelSize = " + getResources().getDimensionPixelSize(R.dimen.dialog_gray_btn_width));

        ViewGroup.LayoutParams layoutParams = leftButton.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dialog_same_btn_width);
        leftButton.setLayoutParams(layoutParams);
        leftButton.setBackgroundResource(R.drawable.dialog_btn_white_selector);

        ViewGroup.LayoutParams layoutParams2 = rightButton.getLayoutParams();
        layoutParams2.width = getResources().getDimensionPixelSize(R.dimen.dialog_same_btn_width);
        rightButton.setLayoutParams(layoutParams2);

    }
    
    @Override
    public void onClick(View v) {
        // Compares by reference against the three stored buttons; clicks from any other view are
        // ignored.
        if (v == leftButton) {
            onLeftClick();
        } else if (v == rightButton) {
            onRightClick();
        } else if (v == singleButton) {
            onSingleClick();
        }
    }
}
