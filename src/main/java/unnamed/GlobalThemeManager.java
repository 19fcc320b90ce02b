/*
 * Forwards every SkinLoader call to the manager that the registry holds for group "main". The
 * delegate is fixed once, when the lazily created singleton is built. Loaded theme state is
 * therefore shared with any caller that asks the registry for "main" or for an empty group id.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.util.EnumMap;

public final class GlobalThemeManager implements SkinLoader {
    private SkinLoader delegate;

    private GlobalThemeManager() {
        delegate = ThemeManagerRegistry.getInstance()
                .getThemeManager("main");
    }

    private static final class Holder {
        static GlobalThemeManager INSTANCE = new GlobalThemeManager();
    }

    public static GlobalThemeManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Returns the delegate's result, which is false for a null context, an empty directory or a
     * theme that fails to load, and true when the same directory and source are already loaded.
     */
    @Override
    public boolean loadTheme2(Context context, String themeDir,
                              ResourceSource resType) {
        return delegate.loadTheme2(context, themeDir, resType);
    }

    @Override
    public int getColor(String id, Orientation orientation) {
        return delegate.getColor(id, orientation);
    }

    @Override
    public ThemeStyle getEntry(String id, Orientation orientation) {
        return delegate.getEntry(id, orientation);
    }

    @Override
    public EnumMap<ViewState, Drawable> getIconMap(String id,
                                                   Orientation orientation) {
        return delegate.getIconMap(id, orientation);
    }

    @Override
    public Drawable getDrawable(String id, Orientation orientation) {
        return delegate.getDrawable(id, orientation);
    }

    @Override
    public ThemeInfo getConfig() {
        return delegate.getConfig();
    }

}
