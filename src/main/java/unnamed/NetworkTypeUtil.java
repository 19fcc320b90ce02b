/*
 * Maps the phone's current mobile network type code to a short name and returns it as "NAME;code".
 * If there is no telephony service, the code stays 0. Codes not listed, such as newer types, give
 * "UNKNOWN" followed by the raw code.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;

public class NetworkTypeUtil {

    public static String getNetworkTypeName(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Context.TELEPHONY_SERVICE);
        // 0 is NETWORK_TYPE_UNKNOWN, so a device without a TelephonyManager gives "UNKNOWN;0".
        int type = 0;
        if (tm != null) {
            type = tm.getNetworkType();
        }
        String res = "UNKNOWN";
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_CDMA:
                res = "CDMA";
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                res = "EDGE";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                res = "EVDO_0";
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                res = "EVDO_A";
                break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
                res = "GPRS";
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                res = "HSDPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                res = "HSPA";
                break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                res = "HSUPA";
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                res = "UMTS";
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                res = "1xRTT";
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                res = "IDEN";
                break;
        }
        // For example, an EDGE network (code 2) gives "EDGE;2", and an unlisted code 13 gives
        // "UNKNOWN;13".
        return res + ";" + type;
    }

}
