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

    // The result is stored in requestId, so a later cancel or start can
    // cancel this request.
    requestId = nativeStart(callback, macAdress, version, null, null, null, null, null);
    return requestId;
  }

  public static int start(GetAdaptObserver callback, String macAdress, String version, String devname, String appname, String feature, String platform, String WorkName)
  {
    if (requestId != 0) {
      nativeCancel(requestId);
      requestId = 0;
    }

    requestId = nativeStart(callback, macAdress, version, devname, appname, feature, platform, WorkName);
    return requestId;
  }

  /**
   * Only acts when requestId is nonzero, which start sets to the running request.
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
