package com.iflytek.blc.recommendinfo;

/**
 * Observe recommend info request result .
 */
public interface RecommendInfoObserver {

    /**
     * Show server response data.
     *
     * @param sessionId The session ID.
     * @param json      Data in JSON format.
     */
    public void OnRecommendInfoSuccess(String sessionId, String json);

    /**
     * Tell user request failure.
     *
     * @param sessionId The message ID.
     * @param errMsg    The error message.
     */
    public void OnRecommendInfoFailure(String sessionId, String errMsg);

}
