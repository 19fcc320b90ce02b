package com.iflytek.blc.res;

/**
 * Download resource from server .
 */
public class DownloadResourceProxy {

    /**
     * Handle for request resource <br>
     * 0 means idle .
     */
    static private int requestHandle = 0;

    /**
     * A handle of 0 is never passed here, because both callers check for idle first.
     */
    private static native void nativeCancel(int handle);

    private static native int nativeStart(DownloadResourceObserver observe,
                                          String resId, int resType, String version, String lat,
                                          String lng);

    /**
     * Cancel download resource request .
     */
    static public void cancel() {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
    }

    /**
     * Ask to get resource list .
     *
     * @param observer The observer to the result.
     * @param resId    The resource ID.
     * @param resType  Resource type flag.
     * @param version  The version.
     * @param lat      Latitude.
     * @param lng      Longitude.
     * @return The request handle.
     */
    static public int start(DownloadResourceObserver observer, String resId,
                            int resType, String version, String lat,
                            String lng) {
        // Any running download is cancelled before a new one starts, so its observer may get no
        // result.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        // Note the native order puts lat before lng, unlike some other proxies.
        requestHandle = nativeStart(observer, resId, resType, version, lat,
                lng);
        return requestHandle;
    }
}
