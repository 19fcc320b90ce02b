package com.iflytek.base.skin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Builds state list drawables from the theme's per-state drawables; it extends View only for
 * View's state sets.
 */
public final class StateListMaker extends View {

	private StateListMaker(Context context) {
		super(context);
	}

	/**
	 * Pressed, then disabled (when given), then normal for every other state.
	 */
	public static StateListDrawable createStateList(Drawable normal, Drawable pressed, Drawable disabled) {
		StateListDrawable stateList = new StateListDrawable();
		// StateListDrawable uses the first entry that matches, so pressed comes before disabled,
		// and EMPTY_STATE_SET, which matches any state, must be added last.
		stateList.addState(PRESSED_ENABLED_STATE_SET, pressed);
		if (disabled != null) {
			stateList.addState(new int[] { -android.R.attr.state_enabled }, disabled);
		}
		stateList.addState(EMPTY_STATE_SET, normal);
		return stateList;
	}

	public static StateListDrawable createCheckableStateList(Drawable enabledUnchecked, Drawable enabledChecked,
			Drawable disabledUnchecked, Drawable disabledChecked) {
		StateListDrawable stateList = new StateListDrawable();
		// Enabled and checked comes first. Then enabled alone, then checked alone, which catches
		// disabled checked. Empty catches disabled unchecked.
		stateList.addState(new int[] { android.R.attr.state_enabled, android.R.attr.state_checked }, enabledChecked);
		stateList.addState(ENABLED_STATE_SET, enabledUnchecked);
		stateList.addState(new int[] { android.R.attr.state_checked }, disabledChecked);
		stateList.addState(EMPTY_STATE_SET, disabledUnchecked);
		return stateList;
	}
}
