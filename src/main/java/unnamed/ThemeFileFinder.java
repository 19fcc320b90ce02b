package unnamed;

import android.content.Context;

import java.io.InputStream;

/**
 * Opens a theme file by its path from the given resource source; null when it cannot be opened.
 */
public interface ThemeFileFinder {
	/**
	 * Check the result for null before reading; the caller owns the stream.
	 */
	InputStream find(Context context, String filePath, ResourceSource resType);
}
