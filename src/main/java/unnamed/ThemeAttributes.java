/*
 * Mutable bag of theme attribute values for one themed view: mostly resource names as strings plus
 * an Orientation, all null until set. ThemedView fills the background from the view's styled
 * attributes and, after a drawable is found, records the background name and orientation it used.
 */
package unnamed;

public class ThemeAttributes {

	/**
	 * Resource name looked up through the theme manager; ThemedView overwrites it only when a
	 * lookup succeeds.
	 */
	private String background;
	/**
	 * Set together with background after a successful lookup; readTypedArray never sets it, so the
	 * first lookup passes null.
	 */
	private Orientation orientation;
	private String src;
	private String textStyle;
	private String cacheColorHint;
	private String selector;
	private String divider;
	private String compoundDrawable,buttonDrawable;
	private String thumb,colorArray;
	
	public String getCompoundDrawable() {
		return compoundDrawable;
	}

	public void setCompoundDrawable(String compoundDrawable) {
		this.compoundDrawable = compoundDrawable;
	}
	
	
	public String getButtonDrawable() {
		return buttonDrawable;
	}

	public void setButtonDrawable(String buttonDrawable) {
		this.buttonDrawable = buttonDrawable;
	}

	/**
	 * Package-private, so only classes in this package create instances.
	 */
	ThemeAttributes() {
	}

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public String getTextStyle() {
		return textStyle;
	}

	public void setTextStyle(String textStyle) {
		this.textStyle = textStyle;
	}

	public String getCacheColorHint() {
		return cacheColorHint;
	}

	public void setCacheColorHint(String cacheColorHint) {
		this.cacheColorHint = cacheColorHint;
	}

	public String getSelector() {
		return selector;
	}

	public void setSelector(String selector) {
		this.selector = selector;
	}

	public String getDivider() {
		return divider;
	}

	public void setDivider(String divider) {
		this.divider = divider;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public void setThumb(String string) {
		this.thumb = string;
	}

	public String getThumb() {
		return thumb;
	}

	public void setColorArray(String string) {
		this.colorArray = string;
	}

	public String getColorArray() {
		return colorArray;
	}
}
