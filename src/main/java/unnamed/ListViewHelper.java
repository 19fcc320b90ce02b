/*
 * Extends AbsListViewStyler for list views. A divider drawable name is read from the typed array.
 * On apply, it is resolved through the theme manager for the current orientation and set as the
 * list divider.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

public class ListViewHelper extends AbsListViewStyler<ListView> {
	public ListViewHelper(ListView themeView, AttributeSet attributeSet, String name) {
		super(themeView, attributeSet, name);
	}


	@Override
	protected void readTypedArray(TypedArray typedArray, ThemeAttributes themeAttributes) {
		super.readTypedArray(typedArray, themeAttributes);
		
		String dividers = typedArray.getString(15);
		themeAttributes.setDivider(dividers);
	}


	@Override
	protected void applyAttributes(ListView themeView, ThemeAttributes themeAttributes) {
		super.applyAttributes(themeView, themeAttributes);	
		applyDividerDrawable(themeView, themeAttributes.getDivider(), themeAttributes.getOrientation());
	}
	
	/**
	 * 设置主题换肤分割线属性，未取到图片时清除分割线
	 * @param view
	 * @param divider
	 * @param orientation
	 */
	final void applyDividerDrawable(ListView view, String divider, Orientation orientation){

		Drawable drawable = null;
		
		if (!TextUtils.isEmpty(divider)) {			
			drawable =	getThemeManager().getDrawable(divider, orientation);			
			if(drawable != null){
				ThemeAttributes attributes = getAttributes();
				attributes.setOrientation(orientation);
				attributes.setDivider(divider);
			}
		}		
		// Runs on every path, so an empty name or a null lookup sets a null divider. The stored
		// divider name and orientation are updated only on success.
		view.setDivider(drawable);
	}
}
