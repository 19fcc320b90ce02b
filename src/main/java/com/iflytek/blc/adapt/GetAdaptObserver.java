/*
 * Callback getting adapt items on success, or failure code and message.
 */
package com.iflytek.blc.adapt;

public abstract interface GetAdaptObserver
{
  public abstract void OnGetAdaptSuccess(String code, String message, AdaptItem[] adaptItems);

  public abstract void OnGetAdaptFailure(String code, String message);
}
