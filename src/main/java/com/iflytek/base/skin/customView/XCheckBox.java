/*
 * A CheckBox whose theme is applied by CompoundButtonHelper before each draw and whose SpaceHelper
 * settings are applied before each measure.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.CheckBox;

import unnamed.CompoundButtonHelper;
import unnamed.SpaceHelper;

public class XCheckBox extends CheckBox {
	private CompoundButtonHelper skinHelper;
	private SpaceHelper measurer;

	public XCheckBox(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new CompoundButtonHelper(this, attrs, pluginId);
		measurer = new SpaceHelper(this, attrs);
	}

	/**
	 * SpaceHelper applies its settings before the platform measures, so the measured size reflects
	 * them.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measurer.apply();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * The theme is applied before super.onDraw, so the frame paints with current theme values.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}
}
