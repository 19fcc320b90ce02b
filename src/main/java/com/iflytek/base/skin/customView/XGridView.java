/*
 * A GridView whose theme is applied by AbsListViewStyler before each draw and whose SpaceHelper
 * settings are applied before each measure.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import unnamed.AbsListViewStyler;
import unnamed.SpaceHelper;

public class XGridView extends GridView {
	private AbsListViewStyler<GridView> skinHelper;
	private SpaceHelper measurer;

	public XGridView(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new AbsListViewStyler<GridView>(this, attrs, pluginId);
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
	 * Applies any theme change before the grid paints.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}
}
