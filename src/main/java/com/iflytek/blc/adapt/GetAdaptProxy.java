package com.iflytek.blc.adapt;

public class GetAdaptProxy
{
  private static int requestId = 0;

  /**
   * Short form that passes null for every optional device and app detail.
   */
  public static int start(GetAdaptObserver callback, String macAdress, String version)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    // The result is returned but never stored in requestId, so a later cancel or start cannot
    // cancel this request.
    return nativeStart(callback, macAdress, version, null, null, null, null, null);
  }

  public static int start(GetAdaptObserver callback, String macAdress, String version, String devname, String appname, String feature, String platform, String WorkName)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    return nativeStart(callback, macAdress, version, devname, appname, feature, platform, WorkName);
  }

  /**
   * Only acts when requestId is nonzero, and start never sets it here.
   */
  public static void cancel()
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }
  }

  private static native int nativeStart(GetAdaptObserver callback, String macAdress, String version, String devname, String appname, String feature, String platform, String workName);

  private static native void nativeCancel(int requestId);
}
