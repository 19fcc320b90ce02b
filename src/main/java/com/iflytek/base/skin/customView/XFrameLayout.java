/*
 * A FrameLayout whose theme is applied by a plain ThemedView before each draw and whose
 * SpaceHelper settings are applied before each measure.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.SpaceHelper;
import unnamed.ThemedView;

public class XFrameLayout extends FrameLayout {
	private ThemedView<FrameLayout> skinHelper;
	private SpaceHelper measurer;

	public XFrameLayout(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new ThemedView<FrameLayout>(this, attrs, pluginId);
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

	/**
	 * Applies any theme change before the layout paints itself.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}
}
