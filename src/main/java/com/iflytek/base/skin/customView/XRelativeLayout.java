/*
 * RelativeLayout joined to the skin system for the "main" plugin. A ThemedView reapplies a changed
 * theme in onDraw before the layout draws, a SpaceHelper adjusts spacing in onMeasure before
 * measuring, and applySkin lets callers swap the background by resource name.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.Orientation;
import unnamed.SpaceHelper;
import unnamed.ThemedView;

public class XRelativeLayout extends RelativeLayout {

    public XRelativeLayout(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }

    // Skin Helper

    private ThemedView<RelativeLayout> skinHelper;
    private SpaceHelper measureHelper;

    private void initSkin(AttributeSet attrs, String pluginId) {
        skinHelper = new ThemedView<RelativeLayout>(this, attrs, pluginId);
        measureHelper = new SpaceHelper(this, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureHelper.apply();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A ViewGroup skips onDraw while its will-not-draw flag is set, which is the default until
        // a background is given, so this theme check runs only when drawing is enabled.
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);

    }


    /**
     * 重新设置背景皮肤资源
     * @param resourceName
     * @param orientation
     */
    public final void applySkin(String resourceName, Orientation orientation) {
        // Hands the name and orientation to the same ThemedView that onDraw uses, so the new
        // background comes from this view's plugin.
        skinHelper.applyBackground(this, resourceName, orientation);
    }
}
