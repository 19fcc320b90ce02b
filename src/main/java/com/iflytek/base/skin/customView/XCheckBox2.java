/*
 * An ImageView used as a checkbox. Touch toggles a checked flag, and the image comes from four
 * ViewState drawables chosen by enabled and checked. CheckBoxImageHelper reads a button-drawable
 * name from the themed attributes and asks the theme manager for an icon map. It stores the map in
 * stateDrawables and calls setChecked to show the right image. Until a map is stored, the flag
 * changes but the image does not.
 */
package com.iflytek.base.skin.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.EnumMap;

import unnamed.Orientation;
import unnamed.ThemeAttributes;
import unnamed.ThemedView;
import unnamed.ViewState;

public class XCheckBox2 extends ImageView {
	private CheckBoxImageHelper skinHelper;
	private EnumMap<ViewState, Drawable> stateDrawables;
	private boolean checked;
	
	public XCheckBox2(Context context) {
		super(context);
		initSkin(null, "main");
	}

	public XCheckBox2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initSkin(attrs, "main");
	}

	private void initSkin(AttributeSet attrs, String pluginId) {
		skinHelper = new CheckBoxImageHelper(this, attrs, pluginId);

		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event runs this; only the DOWN that starts a press toggles the state
				// (a view that is not clickable gets no more of the press).
				if (isEnabled() && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
					// setChecked flips the flag and redraws with the new value.
					setChecked(!checked);
				}
				return false;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		skinHelper.applyThemeIfChanged(this, canvas);
		super.onDraw(canvas);
	}

	/**
	 * Picks one of four drawables by enabled × checked, for example disabled and checked gives
	 * DISABLED_AND_CHECKED. A missing entry keeps the current image.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		if (stateDrawables != null) {
			Drawable drawable = null;
			if (isEnabled()) {
				if (checked) {
					drawable = stateDrawables.get(ViewState.ENABLED_AND_CHECKED);
				} else {
					drawable = stateDrawables.get(ViewState.ENABLED_AND_UNCHECKED);
				}
			} else {
				if (checked) {
					drawable = stateDrawables.get(ViewState.DISABLED_AND_CHECKED);
				} else {
					drawable = stateDrawables.get(ViewState.DISABLED_AND_UNCHECKED);
				}
			}
			if (drawable != null) {
				setImageDrawable(drawable);
			}
		}
	}
	
	public boolean isChecked() {
		return checked;
	}
	
	/**
	 * Re-runs setChecked so the image follows the new enabled state while keeping the checked
	 * value.
	 */
	@Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (stateDrawables != null) {
        	setChecked(isChecked());
        }
    }
	
	/**
	 * An inner class so it can set the outer view's stateDrawables and call its setChecked once a
	 * theme map loads.
	 */
	class CheckBoxImageHelper extends ThemedView<ImageView> {
		CheckBoxImageHelper(ImageView owner, AttributeSet attrs, String pluginId) {
			super(owner, attrs, pluginId);
		}

		@Override
		protected void readTypedArray(TypedArray a, ThemeAttributes res) {
			super.readTypedArray(a, res);
			res.setButtonDrawable(a.getString(29));
		}

		@Override
		protected void applyAttributes(ImageView ownerView, ThemeAttributes res) {
			super.applyAttributes(ownerView, res);
			applyCheckBoxDrawable(res.getButtonDrawable(), res.getOrientation());
		}

		final void applyCheckBoxDrawable(String bgDrawable, Orientation orientation) {
			if (!TextUtils.isEmpty(bgDrawable)) {
				// Keeps the text after the first dot, so "skin.box" gives "box". With no dot,
				// indexOf returns -1, the +1 makes it 0, and the whole string is used.
				String key = bgDrawable.substring(bgDrawable.indexOf('.') + 1);
				EnumMap<ViewState, Drawable> drawables = getThemeManager().getIconMap(key, orientation);
				// A null map leaves the previous drawables and attributes untouched.
				if (drawables != null) {
					stateDrawables = drawables;
					ThemeAttributes res = getAttributes();
					res.setButtonDrawable(key);
					res.setOrientation(orientation);
					// Redraws the current checked state with the new map.
					setChecked(checked);
				}
			}
		}
	}

}
