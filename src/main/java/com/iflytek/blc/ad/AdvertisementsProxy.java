/*
 * Keeps at most one native advertisement request recorded: start cancels the previous id held in
 * the static requestId, and cancel clears it back to zero.
 */
package com.iflytek.blc.ad;

public class AdvertisementsProxy
{
  private static int requestId = 0;

  public static int start(GetAdsObserver callback)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    requestId = nativeStart(callback);
    return requestId;
  }

  public static void cancel()
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }
  }

  private static native int nativeStart(GetAdsObserver callback);

  private static native void nativeCancel(int requestId);
}
