/*
 * ViewPager whose swipe paging can be switched off. While it is disabled, both touch hooks return
 * false, so touches pass on to children and the pager never starts a drag.
 */
package com.iflytek.business.home.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭滑动翻页的ViewPager
 */
public class XViewPager extends ViewPager {

	private boolean scrollEnabled = true;

	public XViewPager(Context context) {
		super(context);
	}

	public XViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollEnabled(boolean enabled) {
		scrollEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Short-circuits before super, so ViewPager sees no events at all while disabled.
		return scrollEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return scrollEnabled && super.onTouchEvent(ev);
	}
}
