/*
 * Single-button notice that shows the no-network string; the left and right clicks do nothing, and
 * the single 确定 button closes the dialog.
 */
package com.iflytek.business.ui.dialog;

import android.os.Bundle;

import com.iflytek.translate.R;

public class NoNetDialog extends BaseTextDialog {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("提示");
		setContentText(getResources().getString(R.string.no_net_connect));
		showSingleButton();
		setSingleText("确定");
	}
	
	@Override
	protected void onLeftClick(){}
	
	@Override
	protected void onRightClick(){}

	@Override
	protected void onSingleClick() {
		finish();
	}		
	
}
