/*
 * Gives a View a theme-driven background: the constructor reads the background resource name from
 * the view's SpaceHelper styled attributes, resolves it through the theme manager registered for
 * pluginId, and records the theme directory that was current. applyThemeIfChanged compares that
 * directory with the manager's current one and applies the attributes again when it differs.
 * Subclasses can read more attributes by overriding readTypedArray and applyAttributes.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.translate.R;

public class ThemedView<V extends View> {
	
	private ThemeAttributes attributes;
    private String themeDir;
    private String pluginId;
    
    public ThemedView(V view, AttributeSet attrs, String pluginId) {
    	this.pluginId = pluginId;
    	attributes = new ThemeAttributes();
		// Attributes must be read before applyAttributes, since the theme lookup uses the background
		// name they supply.
		readAttributes(view.getContext(), attrs,0);
		applyAttributes(view, attributes);
	}
       
	private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
		// The TypedArray is recycled right after reading, as Android requires, so only the copied
		// values are kept.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SpaceHelper, defStyle, 0);
        if (a != null) {
        	readTypedArray(a, attributes);
        	a.recycle();
        }      
    }
	
	protected void readTypedArray(TypedArray a, ThemeAttributes attributeSet){
		// Index 0 is the first entry of the SpaceHelper styleable; reordering that array changes which
		// attribute is read.
		attributeSet.setBackground(a.getString(0));
	}
    
	protected void applyAttributes(V view, ThemeAttributes attributeSet) {
    	//记录主题路径
		ThemeInfo info = getThemeManager().getConfig();
		// With no theme info the recorded directory is left as it was.
		if(null != info)
			this.themeDir = info.getThemeDir();
		applyBackground(view, attributeSet.getBackground(),attributeSet.getOrientation());
    }

	/**
	 * 刷新主题（重要）
	 */
    public final void applyThemeIfChanged(V view, Canvas canvas){
    	ThemeInfo info = getThemeManager().getConfig();
    	if(null != info){
    		String dir = info.getThemeDir();
    		// Example: recorded directory a and current directory b trigger one re-apply, which
    		// records b, so later calls do nothing until it changes again; a null current
    		// directory never triggers.
    		if(null != dir && !dir.equals(themeDir)){
    			applyAttributes(view, attributes);
    		}
    	}
    }
    
    public final void applyBackground(V view, String bgResName,Orientation orientation) {
    	if(!TextUtils.isEmpty(bgResName)){
    		Drawable background = getThemeManager().getDrawable(bgResName,orientation);
    		if (background != null){
    			attributes.setBackground(bgResName);
    			attributes.setOrientation(orientation);
    		}
    		else
    			background = new ColorDrawable(Color.TRANSPARENT);
    		
    		view.setBackgroundDrawable(background);
    	}    
    }
    
    protected final ThemeAttributes getAttributes() {
        return attributes;
    }
    
    /**
     * 获得主题管理器
     */
    protected final SkinLoader getThemeManager() {
    	return ThemeManagerRegistry.getInstance().getThemeManager(pluginId);
    }
}
