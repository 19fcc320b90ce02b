package com.iflytek.blc.recommendlist;

/**
 * Get recommend application list from server .
 */
public class RecommendListProxy {

    /**
     * Handle for request resource. <br>
     * 0 means idle .
     */
    static private int requestHandle = 0;

    /**
     * Cancels the native request behind a handle; start and cancel use it to stop the previous
     * request.
     */
    public static native void nativeCancel(int handle);

    public static native int nativeStart(RecommendListObserver observer,
                                         String lng, String lat);

    /**
     * Cancel an ask for recommended list .
     */
    static public void cancel() {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
    }

    /**
     * Ask for recommended application list .
     *
     * @param observer The observer to recommend result .
     * @param lng      Longitude .
     * @param lat      Latitude .
     * @return The request handle.
     */
    static public int start(RecommendListObserver observer, String lng,
                            String lat) {
        // A new request replaces any running one, so at most one handle is live.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
        // The handle is kept in a static field, so cancel() stops the request started last.
        requestHandle = nativeStart(observer, lng, lat);
        return requestHandle;
    }

}
