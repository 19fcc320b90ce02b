/*
 * Lazily created singleton of the base operation-log helper; it stores the application context so
 * callers can use the inherited appendOpLog.
 */
package unnamed;

import android.content.Context;

public class GeneralOpLogHelper extends BaseOpLogHelper {

	private static GeneralOpLogHelper instance;

	public static GeneralOpLogHelper getInstance(Context context) {
		if (instance == null) {
			instance = new GeneralOpLogHelper(context.getApplicationContext());
		}
		return instance;
	}

	private GeneralOpLogHelper(Context context) {
		this.context = context;
	}

}
