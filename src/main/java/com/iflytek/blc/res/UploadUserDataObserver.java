package com.iflytek.blc.res;

/**
 * Observe the result of upload user data .
 */
public interface UploadUserDataObserver {

    /**
     * Tell user request failure.
     *
     * @param sessionId The message ID.
     * @param errMsg    The error message.
     */
    public void OnUploadUserDataFailure(String sessionId, String errMsg);

    /**
     * Tell user request success.
     *
     * @param sessionId     The message ID.
     * @param errMsg        The error message.
     * @param uploadSession Upload session ID.
     */
    public void OnUploadUserDataSuccess(String sessionId, String errMsg,
                                        String uploadSession);

}
