/*
 * Plain mutable holder for a view's size, margins and paddings, each read and written through its
 * own getter and setter with no checks or links between fields.
 */
package unnamed;

public class LayoutParams {
	
	/**
	 * Every field starts at -1000, so a getter returns -1000 for any value never set; setters
	 * accept any int, so setting -1000 explicitly cannot be told apart from leaving it unset.
	 */
	private int height = -1000;
	private int width = -1000;
	private int marginLeft = -1000;
	private int marginTop = -1000;
	private int marginRight = -1000;
	private int marginBottom = -1000;
	private int paddingLeft = -1000;
	private int paddingTop = -1000;
	private int paddingRight = -1000;
	private int paddingBottom = -1000;
	private int spare = -1000;

	public int getHeight() {
		return height;
	}
	/**
	 * Stores the value as given, with no unit conversion or clamping; negative values other than
	 * -1000 are kept unchanged.
	 */
	public void setHeight(int height) {
		this.height = height;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getMarginLeft() {
		return marginLeft;
	}
	public void setMarginLeft(int marginLeft) {
		this.marginLeft = marginLeft;
	}
	public int getMarginTop() {
		return marginTop;
	}
	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}
	public int getMarginRight() {
		return marginRight;
	}
	public void setMarginRight(int marginRight) {
		this.marginRight = marginRight;
	}
	public int getMarginBottom() {
		return marginBottom;
	}
	public void setMarginBottom(int marginBottom) {
		this.marginBottom = marginBottom;
	}
	public int getPaddingLeft() {
		return paddingLeft;
	}
	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}
	public int getPaddingTop() {
		return paddingTop;
	}
	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}
	public int getPaddingRight() {
		return paddingRight;
	}
	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}
	public int getPaddingBottom() {
		return paddingBottom;
	}
	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}
}
