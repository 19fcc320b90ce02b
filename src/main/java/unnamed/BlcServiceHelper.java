/*
 * Keeps one shared instance holding the context from the first getInstance call; later contexts
 * are ignored, and initBlcService writes a single debug log line.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

public class BlcServiceHelper
{
	private Context context;

	private static BlcServiceHelper instance = null;

	public static BlcServiceHelper getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BlcServiceHelper(context);
		}
		return instance;
	}
	private BlcServiceHelper(Context ctx)
	{
		this.context = ctx;
	}

	public void initBlcService(String blcDataFilePath, String aid, String downfrom, String version, String serverUrl, String logUrl, String noticeUrl)
	{
		Log.d("BlcServiceUtil", "initBlcService | BLC_SDK_FLAG = false");
	}
}
