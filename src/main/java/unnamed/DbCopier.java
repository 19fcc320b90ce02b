/*
 * Copies bundled asset files to internal storage. Each call to copy creates the resource directory
 * and copies both TTS resource files, overwriting existing copies. Failures are logged inside
 * copyDatabase, and copy itself reports nothing.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从 assets 拷贝文件：首次运行时拷贝离线合成引擎的资源，词典数据库由 HanWeiWordDb 安装时拷贝
 */
public class DbCopier {
	/** 离线合成资源目录，Tts/Mtts 的 JniCreate 从这里读资源 */
	public static final String resourceDir = "/data/data/com.iflytek.translate/files";
	private static final String[] TTS_RESOURCES = { "Tts_Resource.irf", "Mtts_Resource.irf" };

	public static void copy(Context context) {
		new File(resourceDir).mkdirs();
		for (String name : TTS_RESOURCES) {
			copyDatabase(context, resourceDir + File.separator + name, name);
		}
	}

	/**
	 * Copies the asset assetPath to the file destPath; false when either can't be opened.
	 */
	public static boolean copyDatabase(Context context, String destPath, String assetPath) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = context.getAssets().open(assetPath);
			// FileOutputStream truncates an existing file, so a copy that fails partway can leave
			// a partial file behind.
			out = new FileOutputStream(destPath);
			byte[] buffer = new byte[8192];
			int len;
			// Copies in 8 KB chunks until read returns -1 at end of stream.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			return true;
		} catch (IOException e) {
			ViaFlyLogger.logError("DbCopier", "copy " + assetPath + " failed", e);
			return false;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
