/*
 * Radio button whose theming is handled by a CompoundButtonHelper built in both constructors for
 * the "main" plugin. onDraw has the helper reapply a changed theme and only then lets RadioButton
 * draw, so updated resources appear in the same frame.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RadioButton;

import unnamed.CompoundButtonHelper;

public class XRadioButton extends RadioButton {

    public XRadioButton(Context context) {
        super(context);
        initSkin(null, "main");
    }

    public XRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSkin(attrs, "main");
    }

    // Skin Helper
    private CompoundButtonHelper skinHelper;

    private void initSkin(AttributeSet attrs, String pluginId) {
        skinHelper = new CompoundButtonHelper(this, attrs, pluginId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        skinHelper.applyThemeIfChanged(this, canvas);
        super.onDraw(canvas);
    }
}
