/*
 * A LinearLayout whose theme is applied by a plain ThemedView before each draw and whose
 * SpaceHelper settings are applied before each measure. Callers can also set its background from a
 * theme key.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.Orientation;
import unnamed.SpaceHelper;
import unnamed.ThemedView;

public class XLinearLayout extends LinearLayout {
	private ThemedView<LinearLayout> skinHelper;
	private SpaceHelper measurer;

	public XLinearLayout(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new ThemedView<LinearLayout>(this, attrs, pluginId);
		measurer = new SpaceHelper(this, attrs);
	}

	/**
	 * SpaceHelper settings go in before the platform measure, so the size reflects them.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measurer.apply();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}

	/**
	 * Hands the key and orientation to the helper's applyBackground, which sets this layout's
	 * background from the theme.
	 */
	public final void applySkin(String key, Orientation orientation) {
		skinHelper.applyBackground(this, key, orientation);
	}
}
