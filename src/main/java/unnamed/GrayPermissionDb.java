/*
 * Opens gray_permission.db, the same file GrayPermManager copies from assets, with schema version
 * 4 and the permission and gray-control entity classes.
 */
package unnamed;

import android.content.Context;

import com.iflytek.blc.orm.util.BaseDBHelper;

public class GrayPermissionDb extends BaseDBHelper {

    private final static Class<?>[] SCHEMA_CLASSES = new Class<?>[]{
            PermissionInfo.class,
            GrayControlInfo.class
	};
    private static final String DATABASE_NAME = "gray_permission.db";
    private static final int DATABASE_VERSION = 4;

  public GrayPermissionDb(Context context) {
    super(context, DATABASE_NAME, null, DATABASE_VERSION, SCHEMA_CLASSES);
  }

}
