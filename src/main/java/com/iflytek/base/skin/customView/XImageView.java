/*
 * An ImageView whose theme is applied by ImageViewHelper before each draw and whose SpaceHelper
 * settings are applied before each measure. Callers can also set its image from a theme key.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.ImageViewHelper;
import unnamed.Orientation;
import unnamed.SpaceHelper;

public class XImageView extends ImageView {
	private ImageViewHelper skinHelper;
	private SpaceHelper measurer;

	public XImageView(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new ImageViewHelper(this, attrs, pluginId);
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
	 * Hands the key and orientation to the helper's applyImageDrawable, which sets this view's
	 * image from the theme.
	 */
	public final void applySkin(String key, Orientation orientation) {
		skinHelper.applyImageDrawable(this, key, orientation);
	}
}
