/*
 * Callback getting an advertisement array on success, or failure code and message.
 */
package com.iflytek.blc.ad;

public abstract interface GetAdsObserver
{
  public abstract void OnGetAdsSuccess(String code, String message, Advertisement[] advertisements);

  public abstract void OnGetAdsFailure(String code, String message);
}
