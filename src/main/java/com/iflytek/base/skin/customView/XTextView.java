/*
 * TextView joined to the skin system for the "main" plugin. A TextViewHelper reapplies a changed
 * theme in onDraw before the text is drawn, and a SpaceHelper adjusts spacing in onMeasure before
 * TextView measures. Both helpers are created in the constructors, before either hook runs.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.SpaceHelper;
import unnamed.TextViewHelper;

public class XTextView extends TextView {
    public XTextView(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }

    // Skin Helper
    private TextViewHelper skinHelper;
    private SpaceHelper measureHelper;

    private void initSkin(AttributeSet attrs, String pluginId) {
        skinHelper = new TextViewHelper(this, attrs, pluginId);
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
