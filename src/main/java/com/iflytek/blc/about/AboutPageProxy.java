/*
 * Runs one native about-page request at a time: each start cancels any request still recorded in
 * the shared static requestId before storing the new id, and cancel clears it.
 */
package com.iflytek.blc.about;

public class AboutPageProxy
{
  /**
   * Zero means no request; the start methods and cancel never pass zero to nativeCancel.
   */
  private static int requestId = 0;

  public static int start(AboutPageObserver callback, String macAdress)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    requestId = nativeStart(callback, macAdress, null);
    return requestId;
  }

  public static int start(AboutPageObserver callback, String macAdress, String userId)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    requestId = nativeStart(callback, macAdress, userId);
    return requestId;
  }

  public static void cancel()
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }
  }

  private static native int nativeStart(AboutPageObserver callback, String macAdress, String userId);

  private static native void nativeCancel(int requestId);
}
