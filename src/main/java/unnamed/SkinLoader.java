/*
 * Resource loader that can also load a theme from a directory and source.
 */
package unnamed;

import android.content.Context;

public interface SkinLoader extends ResourceLoader {
    boolean loadTheme2(Context context, String themeDir, ResourceSource resType);
}
