/*
 * Reports whether the device has an active, connected network; any failure counts as not
 * connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manger = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manger.getActiveNetworkInfo();
            // No active network yields null, which is reported as false.
            return null != info && info.isConnected();
        } catch (Exception e) {
        }
        return false;
    }
}
