package com.iflytek.blc.recommendinfo;

/**
 * Request recommend info from server .
 */
public class RecommendInfoProxy {

    /**
     * Handle for request data .<br>
     * 0 means idle .
     */
    static private int requestHandle = 0;

    /**
     * The handle is 0 when no request is running.
     */
    private static native void nativeCancel(int handle);

    private static native int nativeStart(RecommendInfoObserver observer);

    /**
     * Cancel request .
     */
    static public void cancel() {
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
    }

    /**
     * Start request recommend info from server .
     */
    static public int start(RecommendInfoObserver observer) {
        // Only one request runs at a time; starting again cancels the previous one first.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        // The returned handle is stored as is; a 0 from native leaves the proxy marked idle.
        requestHandle = nativeStart(observer);
        return requestHandle;
    }
}
