/*
 * An EditText whose theme is applied by TextViewHelper before each draw and whose SpaceHelper
 * settings are applied before each measure.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.SpaceHelper;
import unnamed.TextViewHelper;

public class XEditText extends EditText {

	private TextViewHelper skinHelper;
	private SpaceHelper measurer;

	public XEditText(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new TextViewHelper(this, attrs, pluginId);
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
	 * Applies any theme change before the text and background are painted.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}
}
