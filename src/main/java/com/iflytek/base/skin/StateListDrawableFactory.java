package com.iflytek.base.skin;

import android.view.View;

/**
 * Declares no members of its own.
 */
final class StateListDrawableFactory extends View {
}
