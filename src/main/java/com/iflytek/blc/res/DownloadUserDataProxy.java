package com.iflytek.blc.res;

/**
 * Download user data .
 */
public class DownloadUserDataProxy {

    /**
     * Handle for request user data .<br>
     * 0 means idle .
     */
    static private int requestHandle = 0;

    private static native void nativeCancel(int handle);

    private static native int nativeStart(DownloadUserDataObserver observer,
                                          String sessionId);

    /**
     * cancel download request .
     */
    static public void cancel() {
        // Resets to 0 so a second cancel does nothing.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }
    }

    /**
     * Start request user data from server .
     *
     * @param observer  The observer to the result .
     * @param sessionId The message ID for request user data.
     */
    static public int start(DownloadUserDataObserver observer, String sessionId) {
        // A pending user-data request is cancelled before another begins, so only the latest
        // observer is live.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStart(observer, sessionId);
        return requestHandle;
    }
}
