/*
 * Opens the system package installer on a downloaded file, given its path. getInstance returns one
 * shared instance but overwrites the static context on every call. install therefore always runs
 * with the context passed most recently.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.iflytek.yd.util.log.Logging;

public class InstallManager {
    private static Context appContext;

    private static class InstanceHolder {
        static InstallManager INSTANCE = new InstallManager();
    }

    public static InstallManager getInstance(Context context) {
        appContext = context;
        return InstanceHolder.INSTANCE;
    }

    public void install(String filePath) {
        if (filePath == null) {
            Logging.d("InstallManager", "installDownloadApp | file path is null");
            return;
        }
        startInstall(appContext, filePath);
    }

    private void startInstall(Context context, String path) {
        // An empty path starts nothing; a non-empty one is opened as a file URI with the
        // package-archive MIME type.
        if (!TextUtils.isEmpty(path)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The flag is needed to start an activity from a context that need not be an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

}
