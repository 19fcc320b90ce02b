/*
 * A Button whose theme is applied by TextViewHelper before each draw and whose SpaceHelper
 * settings are applied before each measure. It also swaps its background from a
 * ViewState-to-drawable map when touched or enabled.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.util.EnumMap;

import unnamed.SpaceHelper;
import unnamed.TextViewHelper;
import unnamed.ViewState;

public class XButton extends Button implements View.OnTouchListener {
	private TextViewHelper viewSkin;
	private SpaceHelper measurer;
	private String pluginId;
	private EnumMap<ViewState, Drawable> stateDrawables;

	public XButton(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		setOnTouchListener(this);
		this.pluginId = pluginId;
		viewSkin = new TextViewHelper(this, attrs, pluginId);
		measurer = new SpaceHelper(this, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measurer.apply();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		viewSkin.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}

	/**
	 * Uses NORMAL or DISABLED from the state map. If the matching entry is missing, the current
	 * background stays.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (stateDrawables != null) {
			Drawable drawable = null;
			if (enabled) {
				drawable = stateDrawables.get(ViewState.NORMAL);
			} else {
				drawable = stateDrawables.get(ViewState.DISABLED);
			}
			if (drawable != null) {
				setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * DOWN and MOVE show the PRESSED drawable. Any other action, such as UP or CANCEL, restores
	 * the enabled or disabled background through setEnabled. Returning false leaves the event to
	 * normal click handling.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (stateDrawables != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				Drawable drawable = stateDrawables.get(ViewState.PRESSED);
				if (drawable != null) {
					setBackgroundDrawable(drawable);
				}
				break;
			default:
				setEnabled(isEnabled());
				break;
			}
		}
		return false;
	}
}
