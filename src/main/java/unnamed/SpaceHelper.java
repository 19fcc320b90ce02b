/*
 * Reads size, margin and padding attributes as strings and turns them into pixel values chosen for
 * the current screen. A string may name a space constant, which is looked up in SpaceValueManager.
 * Otherwise it holds "|"-separated entries keyed by screen size or width, and an unkeyed value is
 * taken as meant for a 720-wide screen and scaled. The constructor parses everything into params;
 * apply later writes the padding to the view and the height, width and margins into its layout
 * params. The value -1000 marks one that is absent or could not be resolved.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

import com.iflytek.translate.R;

import java.util.HashMap;

/**
 * 该类主要用于对设置的： width height margins padding 进行解析
 *
 */
public final class SpaceHelper {

	private View view;
	private Context context;
	/**
	 * Also set by height and width, since those go through the same layout params as the margins.
	 */
	private boolean hasMargin;
	private boolean hasWidth;
	private boolean hasPadding;

	private LayoutParams params;//存储view相关属性
	private boolean hasHeight;
	/**
	 * A ViewGroupSpaceHelper for view groups, a ViewSpaceHelper otherwise.
	 */
	private ViewSpaceHelper helper;//根据view类型 区分设置属性
	//根据nameSpace中的相关属性 来实例化view的margin，padding值
	public SpaceHelper(View view, AttributeSet attributeSet) {

		this.context = view.getContext();
		this.view = view;
		this.params = new LayoutParams();

		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.SpaceHelper);
		applyAttributes(typedArray);
		typedArray.recycle();

		if(this.view instanceof  ViewGroup) {
			helper = new ViewGroupSpaceHelper(this);			
		}
		else{
			helper = new ViewSpaceHelper(this);			
		}
	}
	
	/**
	 * 自定义的属性值
	 * @param typedArray
	 */

	public void applyAttributes(TypedArray typedArray) {
		
		String height = typedArray.getString(5);
		String width = typedArray.getString(4);
		String marginLeft = typedArray.getString(6);
		String marginTop = typedArray.getString(7);
		String marginRight = typedArray.getString(8);
		String marginBottom = typedArray.getString(9);
		String paddingLeft = typedArray.getString(10);
		String paddingTop = typedArray.getString(11);
		String paddingRight =typedArray.getString(12);
		String paddingBottom = typedArray.getString(13);
		
		// A value resolving to -1000 leaves the field in params and the flags untouched.
		if (null != height) {
			int value = resolveValue(height);
			if ((value != -1000)) {
				this.params.setHeight(value);
				this.hasMargin = true;
				this.hasHeight = true;
			}
		}
		
		if (null != width) {
			
			int value = resolveValue(width);
			if ((value != -1000)) {
				this.params.setWidth(value);
				this.hasMargin = true;
				this.hasWidth = true;
			}
		}

		if (null != marginLeft) {
			int value = resolveValue(marginLeft);
			if ((value != -1000)) {
				this.params.setMarginLeft(value);
				this.hasMargin = true;
			}
		}

		if (null != marginTop) {
			int value = resolveValue(marginTop);
			if ((value != -1000)) {
				this.params.setMarginTop(value);
				this.hasMargin = true;
			}
		}

		if (null != marginRight) {
			int value = resolveValue(marginRight);
			if ((value != -1000)) {
				this.params.setMarginRight(value);
				this.hasMargin = true;
			}
		}

		if (null != marginBottom) {
			int value = resolveValue(marginBottom);
			if ((value != -1000)) {
				this.params.setMarginBottom(value);
				this.hasMargin = true;
			}
		}

		// One padding side present is enough to resolve all four, so the sides not given keep the
		// view's current padding.
		if (null != paddingLeft || null != paddingTop || null != paddingRight || null != paddingBottom) {
			this.hasPadding = true;
		}

		if (this.hasPadding) {//分别解析 设置padding属性
			int left = resolveSpaceValue(paddingLeft, LayoutEdge.LEFT);
			this.params.setPaddingLeft(left);
			int top = resolveSpaceValue(paddingTop, LayoutEdge.TOP);
			this.params.setPaddingTop(top);
			int right = resolveSpaceValue(paddingRight, LayoutEdge.RIGHT);
			this.params.setPaddingRight(right);
			int bottom = resolveSpaceValue(paddingBottom, LayoutEdge.BOTTOM);
			this.params.setPaddingBottom(bottom);
		}
	}

	/**
	 * 解析原始字符串（数值/字符），并返回原始值
	 * @param value
	 * @return
	 */
	private  int resolveValue(String value) {
		HashMap<String, String> map = SpaceHelper.parseSpaceAttr(value);
		return this.lookupScreenValue(map);
	}

	/**
	 * 解析原始字符串（数值/字符），并返回对应控件的：padding值
	 * @param value
	 * @param direction
	 * @return
	 */
	private  int resolveSpaceValue(String value, LayoutEdge direction) {
		// Missing or unresolvable input falls back to the view's current padding on that edge
		// instead of -1000.
		HashMap<String, String> map = SpaceHelper.parseSpaceAttr(value);
		int ret = this.lookupScreenValue(map);
		if (ret == -1000) {
			if(direction == LayoutEdge.LEFT) {
				ret = this.view.getPaddingLeft();
			} else if (direction == LayoutEdge.TOP) {
				ret = this.view.getPaddingTop();
			} else if(direction == LayoutEdge.RIGHT) {
				ret = this.view.getPaddingRight();
			} else if (direction == LayoutEdge.BOTTOM) {
				ret = this.view.getPaddingBottom();
			} else {
				ret = 0;
			}
		}

		return ret;
	}

	/**
	 * 解析以"|"分隔、每项为"屏幕:值"或单个值的属性字符串
	 * @param attr
	 * @return
	 */
	private static HashMap<String, String> parseSpaceAttr(String attr) {
		HashMap<String, String> dict = new HashMap<String, String>();
		//以space开头的为常量名，取其对应的值
		if(!TextUtils.isEmpty(attr) && attr.startsWith("space")) {
			attr = SpaceValueManager.getInstance().getValue(attr);
		}
		try {
			if (!TextUtils.isEmpty(attr)) {
				// For example, "720:20|1080:40" gives {720=20, 1080=40} and "16" gives {720=16}.
				// Spaces are removed, entries with an empty side or more than one colon are
				// dropped, and a repeated key keeps the later value.
				String[] values = attr.split("\\|");
				if (values != null) {
					if (values.length > 0) {
						for (int i = 0; i < values.length; ++i) {
							String value = values[i];
							if (!TextUtils.isEmpty(value)) {
								String[] sets = value.split(":");
								if (sets != null) {
									if (sets.length == 1 && !TextUtils.isEmpty(sets[0])) {
										dict.put("720", sets[0].replace(" ", ""));
									} else if (sets.length == 2 && !TextUtils.isEmpty(sets[0]) && !TextUtils.isEmpty(sets[1])) {
										dict.put(sets[0].replace(" ", ""), sets[1].replace(" ", ""));
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Log.d("SpaceTools", "spiteAttr", e);
		}
		return dict;
	}

	/**
	 * 返回属性原始值
	 * @param attrs
	 * @return
	 */
	private int lookupScreenValue(HashMap<String, String> attrs) {
		// The lookup order is the exact "width*height" key, then the width alone, then the 720
		// entry scaled by screen width. On a 1440-wide screen "720:20" becomes 40; on a 1080-wide
		// screen "15" becomes 22 after truncation. A map with none of these keys keeps -1000.
		int ret = -1000;
		if (attrs.isEmpty()) {
			ret = -1000;
		} else {
			int screenWidth = ThemeUtils.getScreenWidth(context);
			try {
				String w = Integer.toString(screenWidth);
				String h = Integer.toString(ThemeUtils.getScreenHeight(context));
				String key = w + "*" + h;
				if (attrs.containsKey(key)) {
					ret = Integer.parseInt(attrs.get(key));
				} else if (attrs.containsKey(w)) {
					ret = Integer.parseInt(attrs.get(w));
				} else if (attrs.containsKey("720")) {
					ret = (int) (Integer.parseInt(attrs.get("720")) * ((screenWidth * 1.0) / 720.0));
				}

			} catch (Exception e) {
				// Any value that is not a plain integer, such as "1.5" or "20dp", is logged and
				// yields -1000.
				ViaFlyLogger.logError("SpaceTools", "getValue()", e);
				ret = -1000;
			}
		}
		return ret;
	}

	public void applyMargins() {

		if (this.hasMargin) {
			ViewParent parent = this.view.getParent();
			// Views inside an AbsListView are skipped, so their layout params are left as they
			// are.
			if (!(parent instanceof AbsListView)) {
				try {
					// If the current layout params are not MarginLayoutParams, the cast throws,
					// the catch logs it, and nothing is applied.
					ViewGroup.MarginLayoutParams MarginLayoutParams = this.buildMarginParams();
					if (MarginLayoutParams != null) {
						this.view.setLayoutParams(MarginLayoutParams);
					}
				} catch (Exception e) {
					ViaFlyLogger.logError("SpaceTools", "setMargin()", e);
				}
			}
		}
	}

	/**
	 * 设置控件布局属性
	 * @return
	 */
	private ViewGroup.MarginLayoutParams buildMarginParams() {

		// The view's own params object is changed in place and then set again, which makes the
		// view request a new layout. Null params are returned and not applied.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.view.getLayoutParams();
		
		if (params != null) {

			if (this.params.getHeight() != -1000) {
				params.height = this.params.getHeight();
			}

			if (this.params.getWidth()  != -1000) {
				params.width = this.params.getWidth();
			}

			if (this.params.getMarginLeft() != -1000) {
				params.leftMargin = this.params.getMarginLeft();
			}

			if (this.params.getMarginTop() != -1000) {
				params.topMargin = this.params.getMarginTop();
			}

			if (this.params.getMarginRight() != -1000) {
				params.rightMargin = this.params.getMarginRight();
			}

			if (this.params.getMarginBottom() != -1000) {
				params.bottomMargin = this.params.getMarginBottom();
			}
		}
		return params;
	}

	//设置view的padding属性值
	private void applyPadding() {
		
		if (this.hasPadding) {
			this.view.setPadding(this.params.getPaddingLeft(), this.params.getPaddingTop(), this.params.getPaddingRight(), this.params.getPaddingBottom());
		}
	}

	//此接口 防止待扩展
	private void onPreApply() {

	}

	public void apply() {
	
		// Padding comes first, then the layout params. Both use values resolved in the
		// constructor, so screen changes after construction are not reflected.
		this.applyPadding();
		this.applyMargins();
		this.onPreApply();
		this.onApplied();
		
	}
	
	public  void onApplied(){}

}
