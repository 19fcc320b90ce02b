/*
 * Extends ThemedView for text views with two themed values read from the typed array: a
 * comma-separated list of four compound drawable names and a text style name. Applying attributes
 * resolves the drawables and the style entry through the theme manager for the current
 * orientation. It then sets the drawables, size, colour, bold and shadow on the view.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class TextViewHelper extends ThemedView<TextView> {

	public TextViewHelper(TextView themedView, AttributeSet attributeSet, String name) {
		super(themedView, attributeSet, name);
	}

	@Override
	protected void readTypedArray(TypedArray typedArray, ThemeAttributes themeAttributes) {
		super.readTypedArray(typedArray, themeAttributes);

		String compound =  typedArray.getString(3);//存放4组XML中的绘图
		themeAttributes.setCompoundDrawable(compound);
	
		//修改解析字段（style 属性）
		String textStyle = typedArray.getString(2);	
		themeAttributes.setTextStyle(textStyle);
	}


	@Override
	protected void applyAttributes(TextView textView, ThemeAttributes themeAttributes) {
		super.applyAttributes(textView, themeAttributes);		
		applyCompoundDrawables(textView, themeAttributes.getCompoundDrawable(), themeAttributes.getOrientation());
		applyTextStyle(textView, themeAttributes.getTextStyle(), themeAttributes.getOrientation());		
	}
	
	/**
	 * 设置主题换肤文本属性
	 * @param textView
	 * @param compoundDrawables 例如 drawable1,drawable2,drawable3,drawable4 4个属性分别对应compoundDrawablesWithIntrinsicBounds函数的4个参数
	 * @param orientation
	 */
	final void applyCompoundDrawables(TextView textView, String compoundDrawables, Orientation orientation){
		
		if (!TextUtils.isEmpty(compoundDrawables)) {
			
			String[] drawableNames = compoundDrawables.split(",");
			
			// Exactly four names are needed, e.g. "a,b,null,null". Because split drops trailing
			// empty strings, "a,b,," gives two parts and is ignored completely.
			if(drawableNames != null && 4 == drawableNames.length){
				
				Drawable[] drawables = new Drawable[4];
				
				for(int i=0;i< 4;i++){
					
					// Blank entries and the literal text "null" leave that side without a
					// drawable.
					if(drawableNames[i] != null && drawableNames[i].trim().length() > 0 && !drawableNames[i].equals("null")){	
						drawables[i] = getThemeManager().getDrawable(drawableNames[i], orientation);
					}
				}

				// Stored even when some or all lookups gave null.
				ThemeAttributes attributes = getAttributes();
				attributes.setOrientation(orientation);
				attributes.setCompoundDrawable(compoundDrawables);
				
				textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], drawables[2], drawables[3]);
			}
		}
	}
	
	/**
	 * 设置主题换肤字体属性
	 * @param textView
	 * @param textStyle
	 * @param orientation
	 */
	final void applyTextStyle(TextView textView, String textStyle, Orientation orientation){
		
		ThemeStyle ts = getThemeManager().getEntry(textStyle, orientation);
		
		if(ts != null){
			
			ThemeAttributes attributes = getAttributes();
			
			attributes.setTextStyle(textStyle);
			attributes.setOrientation(orientation);
			
			// The style's size is taken as scaled pixels.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ts.getTextSize());
			textView.setTextColor(ts.getTextColor());
			
			// Bold is only switched on, never off, so a view keeps fake bold from an earlier bold
			// style.
			if( ts.isBold() ){
				textView.getPaint().setFakeBoldText(true);
			}		
			
			// Without a shadow in the style, an existing shadow layer stays as it was.
			if(ts.hasShadow()){
				textView.setShadowLayer(
						ts.getShadowRadius(),
						ts.getShadowDx(),
						ts.getShadowDy(),
						ts.getShadowColor());		
			}
		}			
	}

}
