/*
 * Holds a lazily created singleton that copies the bundled permission database from assets into
 * the app's database directory and then serves the gray-control entry through a
 * GrayControlManager. Calls must go in order: initialize sets the application context, open2
 * copies the file and builds the data source, and only then can getGrayModel run, since dataSource
 * stays null until open2.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GrayPermManager {
	private static Context appContext;
	private GrayControlProvider dataSource;
	/**
	 * Built when InstanceHolder is first touched, so it gets the context only if initialize ran
	 * before getInstance.
	 */
	private GrayPermissionDb grayDb = new GrayPermissionDb(appContext);

	static class InstanceHolder {
		static GrayPermManager INSTANCE = new GrayPermManager();
	}

	public static GrayPermManager initialize(Context ctx) {
		appContext = ctx.getApplicationContext();
		return InstanceHolder.INSTANCE;
	}

	public static GrayPermManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public void open2() {
		copyDatabaseFromAssets(appContext);
    	dataSource = new GrayControlManager(appContext, grayDb);
	}

	private GrayPermManager() {
	}
	
	/**
	 * 获取灰度信息
	 * @return
	 */
	public GrayControlInfo getGrayModel() {
		GrayControlInfo grayControlInfo = dataSource.getGrayControlInfo();
		return grayControlInfo;
	}
	
	/**
	 * 从Assets中复制权限数据库到当前目录
	 */
	private void copyDatabaseFromAssets(Context con) {
		String filePath = con.getDatabasePath("gray_permission.db").getParent() + File.separator;
		File dir = new File(filePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		filePath += "gray_permission.db";
		File dbFile = new File(filePath);
		// The copy is skipped only when the file exists and the stored version flag is 1; the flag
		// is written before the copy starts.
		if (dbFile.exists() 
				&& SettingStore.getInstance().getInt("gray_permission_db_version") == 1) {
			return;
		}
		SettingStore.getInstance().putInt("gray_permission_db_version", 1);
		InputStream mInputStream = null;
		FileOutputStream mFileOutputStream = null;
		try {
			String databasefilename = "config/gray_permission.db";
			mInputStream = con.getAssets().open(databasefilename);
			if (dbFile.exists()) {
				dbFile.delete();
			}
			dbFile.createNewFile();
			mFileOutputStream = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int count = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((count = mInputStream.read(buffer)) > 0) {
				mFileOutputStream.write(buffer, 0, count);
			}
		} catch (IOException e) {
			ViaFlyLogger.logError("GrayPermManager", "", e);
		} finally {
			if (mFileOutputStream != null) {
				try {
					mFileOutputStream.close();
				} catch (IOException e) {
					ViaFlyLogger.logError("GrayPermManager", "copyDataBase | close fileOutputStream error", e);
				}
			}
			if (mInputStream != null) {
				try {
					mInputStream.close();
				} catch (IOException e) {
					ViaFlyLogger.logError("GrayPermManager", "copyDataBase | close inputStream error", e);
				}
			}
		}
    }
	
}
