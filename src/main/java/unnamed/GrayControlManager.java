/*
 * Reads the current adaptation record once, at construction, through a DAO built on the given
 * database helper. It then hands that cached object to callers of getGrayControlInfo. The load and
 * the getter share one lock, so a value stored by the load is visible to readers on other threads.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

public class GrayControlManager implements GrayControlProvider {
	private final String TAG = "GrayControlManager";

	private Object lock = new Object();

	private AdaptationDao dataSource;
	private GrayControlInfo grayControlInfo;
	
	private Context context;
	
	public GrayControlManager(Context context, SQLiteOpenHelper dbHelper) {
		this.context = context;
		dataSource = new AdaptationDaoImpl(dbHelper);		
		loadGrayControlInfo();
	}

	@Override
	public GrayControlInfo getGrayControlInfo() {
		synchronized (lock) {
			return grayControlInfo;
		}
	}

	private void loadGrayControlInfo() {
		synchronized (lock) {
			// This runs only from the constructor, so this instance does not pick up later table
			// changes.
			grayControlInfo = dataSource.findCurrent();
		}
	}
}
