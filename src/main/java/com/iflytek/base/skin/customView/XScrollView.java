/*
 * ScrollView joined to the skin system for the "main" plugin. Both constructors build a ThemedView
 * and a SpaceHelper; onMeasure applies spacing before ScrollView measures its child, and onDraw
 * reapplies a changed theme before drawing. Reversing either order would measure or draw with the
 * old spacing or resources.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.SpaceHelper;
import unnamed.ThemedView;

public class XScrollView extends ScrollView {
    private SpaceHelper measureHelper;

    public XScrollView(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }

    // Skin Helper
    private ThemedView<ScrollView> skinHelper;

    private void initSkin(AttributeSet attrs, String pluginId) {
        skinHelper = new ThemedView<ScrollView>(this, attrs, pluginId);
        measureHelper = new SpaceHelper(this, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.apply();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);
    }
}
