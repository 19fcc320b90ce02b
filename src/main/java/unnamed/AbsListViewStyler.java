/*
 * Carries a list view's cache colour hint and selector from layout attributes into the theme.
 * readTypedArray adds two resource names to the shared attribute set after the parent's
 * attributes. applyAttributes later resolves both for the stored orientation through the theme
 * manager and puts them on the view.
 */
package unnamed;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.AbsListView;

public class AbsListViewStyler<V extends AbsListView> extends ThemedView<V> {

    public AbsListViewStyler(V view, AttributeSet attrs, String pluginPackageName) {
        super(view, attrs, pluginPackageName);
    }

    @Override
    protected void readTypedArray(TypedArray typedArray, ThemeAttributes attributeSet) {
        super.readTypedArray(typedArray, attributeSet);
        attributeSet.setCacheColorHint(typedArray.getString(17));
        attributeSet.setSelector(typedArray.getString(16));
    }

    @Override
    protected void applyAttributes(V view, ThemeAttributes attributeSet) {
        super.applyAttributes(view, attributeSet);
        applyCacheColorHint(view, attributeSet.getCacheColorHint(), attributeSet.getOrientation());
        applySelector(view, attributeSet.getSelector(), attributeSet.getOrientation());
    }

    /**
     * A null or empty name leaves both the view and the stored attributes untouched. Otherwise the
     * name and orientation are recorded before the lookup, so a later reapply uses them.
     */
    final void applyCacheColorHint(V view, String resourceName, Orientation orientation) {
        if (!TextUtils.isEmpty(resourceName)) {
            ThemeAttributes attributeSet = getAttributes();
            attributeSet.setOrientation(orientation);
            attributeSet.setCacheColorHint(resourceName);
            // The theme gives the colour itself, parsed from its colour table.
            int cachColorHint = getThemeManager().getColor(resourceName, orientation);
            view.setCacheColorHint(cachColorHint);
        }
    }

    final void applySelector(V view, String resourceName, Orientation orientation) {
        if (!TextUtils.isEmpty(resourceName)) {
            // The name is recorded only when the theme yields a drawable, so a missing resource
            // keeps the earlier selector on the view and in the attributes.
            Drawable drawable = getThemeManager().getDrawable(resourceName, orientation);
            if (null != drawable) {
                ThemeAttributes attributeSet = getAttributes();
                attributeSet.setOrientation(orientation);
                attributeSet.setSelector(resourceName);
                view.setSelector(drawable);
            }
        }
    }

}
