/*
 * Holds the text of one category row shown by NavigationAdapter.
 */
package unnamed;

/**
 * 场景分类列表中的一项
 */
public class NavigationItem {

	private String text;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
