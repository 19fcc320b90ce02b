/*
 * Opens a theme file as a stream, either from the app's assets or from a path under the app's data
 * directory, and logs the failure and returns null when it cannot be opened.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class DefaultThemeFileFinder implements ThemeFileFinder {

	@Override
	public InputStream find(Context context, String filePath,
			ResourceSource resType) {
		InputStream inStream = null;
		try {
			if(resType == ResourceSource.RES_TYPE_ASSETS)
			{
				inStream = context.getAssets().open(filePath);
			}
			else
			{
				// The relative path is resolved against the parent of the files directory.
				String defPath = context.getFilesDir().getParent() + File.separator + filePath;
				inStream = new FileInputStream(defPath);
			}
		} catch (Exception e) {
			ViaFlyLogger.logError("ThemeFileFinder1st", e.toString());
		}
		return inStream;
	}

}
