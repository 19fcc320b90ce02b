/*
 * Extends ThemedView for compound buttons. The button drawable's name is read from the typed
 * array. Applying attributes resolves that name through the theme manager for the current
 * orientation and sets it as the button image.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;

public class CompoundButtonHelper extends ThemedView<CompoundButton> {
	public CompoundButtonHelper(CompoundButton themedView, AttributeSet attributeSet, String name) {
		super(themedView, attributeSet, name);
	}


	@Override
	protected void readTypedArray(TypedArray typedArray, ThemeAttributes themeAttributes) {
		super.readTypedArray(typedArray, themeAttributes);
		
		String button = typedArray.getString(29);
		themeAttributes.setButtonDrawable(button);
	}


	@Override
	protected void applyAttributes(CompoundButton themedView, ThemeAttributes themeAttributes) {
		super.applyAttributes(themedView, themeAttributes);
		applyButtonDrawable(themedView, themeAttributes.getButtonDrawable(), themeAttributes.getOrientation());		
	}
	
	/**
	 * 设置主题换肤按钮图片属性
	 * @param compoundButton
	 * @param buttonDrawable
	 * @param orientation
	 */
	final void applyButtonDrawable(CompoundButton compoundButton, String buttonDrawable, Orientation orientation){
		
		// An empty name, or a name the theme manager returns no drawable for, leaves the current
		// button image and the stored attributes unchanged; only a successful lookup records the
		// name and orientation.
		if (!TextUtils.isEmpty(buttonDrawable)) {			
			Drawable drawable =	getThemeManager().getDrawable(buttonDrawable, orientation);			
			if(drawable != null){				
				ThemeAttributes attributes = getAttributes();
				attributes.setButtonDrawable(buttonDrawable);
				attributes.setOrientation(orientation);
				compoundButton.setButtonDrawable(drawable);
			}
		}
	}
}
