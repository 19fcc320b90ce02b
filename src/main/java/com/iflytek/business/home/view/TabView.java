/*
 * A tab item inflated from view_tab, with a title, a bottom bar and a notice layout. Its click
 * handler flips the bottom bar between VISIBLE and INVISIBLE.
 */
package com.iflytek.business.home.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.translate.R;

/**
 * 类说明：切换选项卡类，XML中使用，含有RelativeLayout，可以放入各种布局
 * 
 */
public class TabView extends RelativeLayout implements View.OnClickListener {
	
	private TextView titleText;
	private LinearLayout bottomBar;
	private int index;
	private RelativeLayout noticeLayout;
	
	public TabView(Context context) {
		super(context);
		initViews();
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Builds a tab with a bold black title and stores its position index.
	 */
	public TabView(Context context, int index, String text) {
		this(context);
		titleText.getPaint().setFakeBoldText(true);
		titleText.setTextColor(Color.BLACK);
		titleText.setText(text);
		this.index = index;
	}
	
	private void initViews(){
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.view_tab, this, true);
		titleText = (TextView) findViewById(R.id.txt_tab);
		bottomBar = (LinearLayout) findViewById(R.id.layout_tab_bottom);
		noticeLayout = (RelativeLayout) findViewById(R.id.tab_story_notice);
	}
	
	@Override
	public void onClick(View v) {
		// Any state other than VISIBLE, GONE included, becomes VISIBLE.
		int visi = bottomBar.getVisibility();
		if(visi == View.VISIBLE)
			visi = View.INVISIBLE;
		else
			visi = View.VISIBLE;
		bottomBar.setVisibility(visi);
	}
	
	public LinearLayout getBottomBar(){
		return bottomBar;
	}
}
