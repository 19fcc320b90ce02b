/*
 * Declares lookups of theme resources by name and orientation: drawables, per-state icon maps,
 * colours, style entries and the theme configuration.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import java.util.EnumMap;

interface ResourceLoader {
    public Drawable getDrawable(String name, Orientation m);

    public EnumMap<ViewState, Drawable> getIconMap(String name, Orientation m);

    public int getColor(String name, Orientation m);

    public ThemeInfo getConfig();

    public ThemeStyle getEntry(String type, Orientation m);
}
