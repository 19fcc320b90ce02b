/*
 * TableLayout joined to the skin system for the "main" plugin. A ThemedView reapplies a changed
 * theme in onDraw before the table draws, and a SpaceHelper adjusts spacing in onMeasure before
 * rows are measured, so both hooks see the current theme.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TableLayout;

import unnamed.SpaceHelper;
import unnamed.ThemedView;

public class XTableLayout extends TableLayout {

    public XTableLayout(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }
    // Skin Helper

    private ThemedView<TableLayout> skinHelper;
    private SpaceHelper measureHelper;

    private void initSkin(AttributeSet attrs, String pluginId) {
        skinHelper = new ThemedView<TableLayout>(this, attrs, pluginId);
        measureHelper = new SpaceHelper(this, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.apply();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Like any ViewGroup, this runs only once drawing is enabled, for example by a background.
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);
    }

}
