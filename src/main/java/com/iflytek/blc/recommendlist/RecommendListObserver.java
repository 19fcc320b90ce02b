package com.iflytek.blc.recommendlist;

/**
 * Observe recommend result .
 */
public interface RecommendListObserver {

    /**
     * Tell user request failure.
     *
     * @param sessionId The session ID.
     * @param errMsg    The error message.
     */
    public void OnRecommendListFailure(String sessionId, String errMsg);

    /**
     * Tell user request success.
     *
     * @param sessionId The session ID.
     * @param errMsg    The error message.
     * @param appList   Recommend list.
     */
    public void OnRecommendListSuccess(String sessionId, String errMsg,
                                       RecommendAppList appList);

}
