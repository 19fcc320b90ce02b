package com.iflytek.blc.res;

/**
 * Observe the result of download user data .
 */
public interface DownloadUserDataObserver {

    /**
     * Tell user request failure.
     *
     * @param sessionId The session ID.
     * @param errMsg    The error message.
     */
    public void OnDownloadUserDataFailure(String sessionId, String errMsg);

    /**
     * Tell user request success.
     *
     * @param sessionId     The session ID.
     * @param errMsg        The error message.
     * @param uploadSession Upload session ID.
     */
    public void OnDownloadUserDataSuccess(String sessionId, String errMsg,
                                          String uploadSession);

}
