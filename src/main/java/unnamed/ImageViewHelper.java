/*
 * Extends ThemedView for image views. An image source name is read from the typed array. Applying
 * attributes looks it up through the theme manager for the current orientation and sets the result
 * as the view's drawable.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewHelper extends ThemedView<ImageView> {
	public ImageViewHelper(ImageView themedView, AttributeSet attributeSet, String name) {
		super(themedView, attributeSet, name);
	}


	@Override
	protected void readTypedArray(TypedArray typedArray, ThemeAttributes themeAttributes) {
		super.readTypedArray(typedArray, themeAttributes);
		
		String src = typedArray.getString(1);
		themeAttributes.setSrc(src);
	}


	@Override
	protected void applyAttributes(ImageView themedView, ThemeAttributes themeAttributes) {
		super.applyAttributes(themedView, themeAttributes);
		applyImageDrawable(themedView, themeAttributes.getSrc(), themeAttributes.getOrientation());
		
	}
	
	/**
	 * 设置主题换肤图片属性
	 * @param imageView
	 * @param src
	 * @param orientation
	 */
	public final void applyImageDrawable(ImageView imageView, String src, Orientation orientation){
		
		// An empty name or a lookup that returns null changes nothing: neither the image nor the
		// stored source and orientation.
		if (!TextUtils.isEmpty(src)) {
			
			Drawable drawable = getThemeManager().getDrawable(src, orientation);
			
			if(drawable != null){
				ThemeAttributes attributes = getAttributes();
				attributes.setOrientation(orientation);
				attributes.setSrc(src);
				
				imageView.setImageDrawable(drawable);		
			}
		}
	}
}
