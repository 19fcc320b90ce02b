/*
 * An ExpandableListView whose theme is applied by ListViewHelper before each draw and whose
 * SpaceHelper settings are applied before each measure.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import unnamed.ListViewHelper;
import unnamed.SpaceHelper;

public class XExpandableListView extends ExpandableListView {
	private ListViewHelper skinHelper;
	private SpaceHelper measurer;

	public XExpandableListView(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new ListViewHelper(this, attrs, pluginId);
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
	 * Applies any theme change before the list paints.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}
}
