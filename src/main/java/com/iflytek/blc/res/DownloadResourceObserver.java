package com.iflytek.blc.res;

/**
 * Observe the result of download resource .
 */
public interface DownloadResourceObserver {

    /**
     * Tell user request failure.
     *
     * @param msgId  The message ID.
     * @param errMsg The error message.
     */
    public void OnDownloadResourceFailure(String msgId, String errMsg);

    /**
     * Tell user request success.
     *
     * @param msgId       The message ID.
     * @param errMsg      The error message.
     * @param resPackages System resource package list.
     */
    public void OnDownloadResourceSuccess(String msgId, String errMsg,
                                          ResourcePackageList resPackages);

}
