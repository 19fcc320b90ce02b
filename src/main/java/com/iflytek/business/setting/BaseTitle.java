/*
 * Title bar view that inflates its layout into itself and hands out the back arrow, title text and
 * right image so the hosting screen can wire and change them.
 */
package com.iflytek.business.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.base.skin.customView.XImageView;
import com.iflytek.translate.R;

public class BaseTitle extends LinearLayout {

	private Context context;

	private RelativeLayout backArrow;
	private TextView titleText;
	private XImageView rightImage;

	public BaseTitle(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public BaseTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as root attaches the layout's children to the bar itself, so the
		// lookups below search the bar's own subtree.
		View view = inflater.inflate(R.layout.setting_basetitle, this);
		backArrow = (RelativeLayout) view.findViewById(R.id.back_arrow);
		titleText = (TextView) view.findViewById(R.id.title_text);
		rightImage = (XImageView) view.findViewById(R.id.right_img);
	}

	/**
	 * BaseActivity attaches the back click to this view.
	 */
	public RelativeLayout getBackArrow() {
		return backArrow;
	}

	public XImageView getRightImage() {
		return rightImage;
	}

	public void setTitleText(int res) {
		titleText.setText(res);
	}

	public void setTitleText(CharSequence text) {
		titleText.setText(text);
	}
}
