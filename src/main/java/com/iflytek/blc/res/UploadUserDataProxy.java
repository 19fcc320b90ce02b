package com.iflytek.blc.res;

import com.iflytek.blc.feedback.Attachment;

/**
 * Upload user data to server .
 */
public class UploadUserDataProxy {

    /**
     * Handle for request data .<br>
     * 0 means idle .
     */
    static private int requestHandle = 0;

    private static native void nativeCancel(int handle);

    /**
     * The boolean passed here is the isZip flag from start.
     */
    private static native int nativeStart(UploadUserDataObserver observer,
                                          String description, boolean action, Attachment[] attachments);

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
     * Start upload user data to server .
     *
     * @param observer    Result observer .
     * @param description The description .
     * @param isZip       Whether need to compress attachment.
     * @param attachments All attachments to upload .
     * @return The request handle.
     */
    static public int start(UploadUserDataObserver observer,
                            String description, boolean isZip, Attachment[] attachments) {
        // Cancels any upload still running, so only the newest upload reports to its observer.
        if (requestHandle != 0) {
            nativeCancel(requestHandle);
            requestHandle = 0;
        }

        requestHandle = nativeStart(observer, description, isZip,
                attachments);
        return requestHandle;
    }
}
