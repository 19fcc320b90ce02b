package com.iflytek.yd.speech.msc.engine;

import android.content.Context;

import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.IMscEngine;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;
import com.iflytek.yd.speech.msc.interfaces.MscResultStatus;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;

/**
 * Wraps one MSC evaluation (ISE) session; keeps one native session handle and the error code of
 * the last native call.
 */
public final class MscIseEngine
  implements IMscEngine
{
  private char[] sessionHandle = null;
  private MSCSessionInfo sessionInfo = new MSCSessionInfo();
  private boolean audioEnded = false;
  private int errorCode = 0;
  private byte[] result = null;
  private boolean inited = false;
  private MscConfig config = null;
  private String resourcePath = null;
  /**
   * Replaced by the timeout given to initialize; sessionBegin reuses it to initialize again after
   * unInitialize.
   */
  private int timeoutMs = 20000;
  
  public MscIseEngine(Context paramContext)
  {
    this.config = new MscConfig(paramContext);
  }
  
  /**
   * Returns 0 when the native call fails or the buffer text does not parse as an int.
   */
  private int getTrafficFlow(String paramString)
  {
    int i = 0;
    // The buffer is 256 bytes long; trailing zero bytes are trimmed from the text, and if parseInt
    // still throws the method returns 0.
    byte[] arrayOfByte = new byte[256];
    this.sessionInfo.buffer = arrayOfByte;
    int j = MSC.QISEGetParam(this.sessionHandle, paramString.getBytes(), this.sessionInfo);
    String str = new String(this.sessionInfo.buffer).trim();
    if (j == 0) {
      try
      {
        int k = Integer.parseInt(str);
        i = k;
      }
      catch (Exception localException)
      {
        Logging.e("SPEECH_MscIseEngine", "", localException);
        return i;
      }
    }
    Logging.i("SPEECH_MscIseEngine", paramString + " getTrafficFlow ===" + str);
    return i;
  }
  
  /**
   * Fetches the next result and maps the native result status: 0 with data gives hasResult, 5
   * gives resultOver, and any other value gives noResult.
   */
  private MscResultStatus getResultAndStatus()
  {
    MscResultStatus localMscResultStatus;
    // When not initialized, error is returned without any native call.
    if (!this.inited) {
      localMscResultStatus = MscResultStatus.error;
    }
    else
    {
      // The result is stored even when null, so getResult reflects only the most recent fetch.
      this.result = MSC.QISEGetResult(this.sessionHandle, this.sessionInfo);
      this.errorCode = this.sessionInfo.getQisrErrCode();
      // A nonzero error code gives error whatever the result status is.
      if (this.errorCode != 0)
      {
        Logging.i("SPEECH_MscIseEngine", "getResultAndStatus: error errorcode is " + this.errorCode);
        localMscResultStatus = MscResultStatus.error;
      }
      else
      {
        int i = this.sessionInfo.getQisrRsltStatus();
        localMscResultStatus = MscResultStatus.noResult;
        Logging.i("SPEECH_MscIseEngine", "getResultAndStatus , RsltStatus is " + i);
        switch (i)
        {
        case 1: 
        case 3: 
        case 4: 
        default: 
          break;
        case 0: 
          if (this.result == null) {
            localMscResultStatus = MscResultStatus.noResult;
          } else {
            localMscResultStatus = MscResultStatus.hasResult;
          }
          break;
        case 2: 
          localMscResultStatus = MscResultStatus.noResult;
          break;
        case 5: 
          localMscResultStatus = MscResultStatus.resultOver;
        }
      }
    }
    return localMscResultStatus;
  }
  
  /**
   * The third argument is the audio status flag: putAudioData passes 2 and endPutData passes 4.
   */
  private boolean writeAudio(byte[] paramArrayOfByte, int paramInt1, int paramInt2)
  {
    boolean bool = false;
    if ((this.sessionHandle == null) || (!this.inited)) {
      return bool;
    }
    Logging.d("SPEECH_MscIseEngine", "QISEAudioWrite begin");
    int i = MSC.QISEAudioWrite(this.sessionHandle, paramArrayOfByte, paramInt1, paramInt2, this.sessionInfo);
    Logging.d("SPEECH_MscIseEngine", "QISEAudioWrite end ret=" + i);
    this.errorCode = this.sessionInfo.getQisrErrCode();
    if (i == 0) {
      bool = true;
    }
    return bool;
  }
  
  public final void setAppConfig(AppConfig paramAppConfig)
  {
    if (this.config != null) {
      this.config.setAppconfig(paramAppConfig);
    }
  }
  
  public final void setMscConfig(MscConfig paramMscConfig)
  {
    this.config = paramMscConfig;
  }
  
  /**
   * Writes an empty block with status 4 to mark the end of audio; audioEnded is set first, so
   * getResultStatus polls even when the write fails.
   */
  @Override
  public final boolean endPutData()
  {
    byte[] arrayOfByte = new byte[0];
    this.audioEnded = true;
    return writeAudio(arrayOfByte, 0, 4);
  }
  
  @Override
  public final int getDownTrafficFlow()
  {
    // The key ends in an explicit NUL byte, as the native call expects a C string.
    return getTrafficFlow("downflow\000");
  }
  
  @Override
  public final int getErrorCode()
  {
    return this.errorCode;
  }
  
  @Override
  public final byte[] getResult()
  {
    return this.result;
  }
  
  /**
   * While audio is still being written, results are fetched only when the recognition status is 0;
   * once audio has ended they are always fetched.
   */
  @Override
  public final MscResultStatus getResultStatus()
  {
    MscResultStatus localMscResultStatus;
    if (!this.audioEnded)
    {
      if (this.sessionInfo.getQisrRecogStatus() != 0) {
        localMscResultStatus = MscResultStatus.noResult;
      }
      else
      {
        Logging.i("SPEECH_MscIseEngine", "putData getResult");
        localMscResultStatus = getResultAndStatus();
      }
    }
    else {
      localMscResultStatus = getResultAndStatus();
    }
    return localMscResultStatus;
  }
  
  /**
   * Returns an empty string when there is no session or no key; otherwise the text holds the whole
   * 256-byte buffer, padding included.
   */
  @Override
  public final String getSessionParams(String paramString)
  {
    String str = "";
    if ((this.sessionHandle == null) || (paramString == null))
    {
      Logging.d("SPEECH_MscIseEngine", "getSessionId null ");
    }
    else
    {
      byte[] arrayOfByte = new byte[256];
      this.sessionInfo.buffer = arrayOfByte;
      int i = MSC.QISEGetParam(this.sessionHandle, paramString.getBytes(), this.sessionInfo);
      if (this.sessionInfo.buffer != null) {
        str = new String(this.sessionInfo.buffer);
      }
      Logging.i("SPEECH_MscIseEngine", "getSessionParams ret=" + i + " key=" + paramString + " value=" + str);
    }
    return str;
  }
  
  @Override
  public final int getUpTrafficFlow()
  {
    return getTrafficFlow("upflow\000");
  }
  
  @Override
  public final boolean initialize(String paramString, int paramInt)
  {
    boolean bool;
    // A second call while initialized does nothing and leaves the stored path and timeout
    // unchanged.
    if (this.inited)
    {
      LoggingTime.i("SPEECH_MscIseEngine", "init msc have Inited.");
      bool = this.inited;
    }
    else
    {
      // The path and timeout are stored before the native init, so a retry from sessionBegin uses
      // them even if this attempt fails.
      this.resourcePath = paramString;
      String str = this.config.getInitParam(paramString, paramInt);
      LoggingTime.i("SPEECH_MscIseEngine", "init msc params= " + str);
      this.timeoutMs = paramInt;
      this.errorCode = MSC.QISEInit(str.getBytes());
      if (this.errorCode != 0)
      {
        this.inited = false;
        LoggingTime.i("SPEECH_MscIseEngine", "init msc error=" + this.errorCode);
        // On a failed init, QISEFini is still called so that native state is released.
        MSC.QISEFini();
      }
      else
      {
        this.inited = true;
        LoggingTime.i("SPEECH_MscIseEngine", "init msc result OK");
      }
      bool = this.inited;
    }
    return bool;
  }
  
  @Override
  public final boolean putAudioData(byte[] paramArrayOfByte, int paramInt)
  {
    return writeAudio(paramArrayOfByte, paramInt, 2);
  }
  
  /**
   * Needs an open session and non-empty text; the second argument may be null and is then passed
   * as null.
   */
  @Override
  public final boolean putText(String paramString1, String paramString2)
  {
    boolean bool = false;
    if ((this.sessionHandle == null) || (!this.inited)) {
      return bool;
    }
    if ((paramString1 == null) || (paramString1.length() <= 0)) {
      return bool;
    }
    byte[] arrayOfByte1 = null;
    if (paramString2 != null) {
      arrayOfByte1 = paramString2.getBytes();
    }
    byte[] arrayOfByte2 = paramString1.getBytes();
    // text is prefixed with the UTF-8 byte order mark
    byte[] arrayOfByte3 = new byte[3 + arrayOfByte2.length];
    arrayOfByte3[0] = -17;
    arrayOfByte3[1] = -69;
    arrayOfByte3[2] = -65;
    System.arraycopy(arrayOfByte2, 0, arrayOfByte3, 3, arrayOfByte2.length);
    LoggingTime.i("SPEECH_MscIseEngine", "putText enter text=(" + paramString1 + ")");
    int i = MSC.QISETextPut(this.sessionHandle, arrayOfByte3, arrayOfByte1);
    this.errorCode = this.sessionInfo.getQisrErrCode();
    LoggingTime.i("SPEECH_MscIseEngine", "putText end ret=" + i);
    if (i == 0) {
      bool = true;
    }
    return bool;
  }
  
  @Override
  public final boolean sessionBegin(String paramString1, String paramString2, int paramInt)
  {
    boolean bool = false;
    if ((!this.inited) && (!initialize(this.resourcePath, this.timeoutMs))) {
      return bool;
    }
    if (paramString1 == null) {
      paramString1 = "";
    }
    String str = this.config.getSessionParam(paramString1, paramInt);
    // Cleared before the native call, so a failed begin still resets the audio-end state.
    this.audioEnded = false;
    LoggingTime.d("SPEECH_MscIseEngine", "sessionBegin enter grammar=" + "" + " , params= " + str);
    // The grammar is always sent as an empty byte array; the first argument only shapes the
    // session parameters.
    this.sessionHandle = MSC.QISESessionBegin(str.getBytes(), "".getBytes(), this.sessionInfo);
    LoggingTime.d("SPEECH_MscIseEngine", "sessionBegin end: ret = " + this.sessionInfo.getQisrErrCode());
    this.errorCode = this.sessionInfo.getQisrErrCode();
    if (this.errorCode == 0) {
      bool = true;
    }
    return bool;
  }
  
  @Override
  public final void sessionEnd(String paramString)
  {
    // The handle is cleared after ending, so a second call only logs.
    if (this.sessionHandle == null)
    {
      Logging.i("SPEECH_MscIseEngine", "sessionEnd null id.");
    }
    else
    {
      LoggingTime.i("SPEECH_MscIseEngine", "sessionEnd enter reason=(" + paramString + ")");
      // A null reason throws here.
      MSC.QISESessionEnd(this.sessionHandle, paramString.getBytes());
      LoggingTime.i("SPEECH_MscIseEngine", "sessionEnd end");
      this.sessionHandle = null;
    }
  }
  
  /**
   * These are no-ops that always return 0.
   */
  @Override
  public final int setMspParams(String paramString1, String paramString2)
  {
    return 0;
  }
  
  @Override
  public final int setSessionParams(String paramString1, String paramString2)
  {
    return 0;
  }
  
  @Override
  public final void unInitialize()
  {
    if (this.inited)
    {
      this.inited = false;
      MSC.QISEFini();
      LoggingTime.d("SPEECH_MscIseEngine", "unInitialize OK.");
    }
    else
    {
      Logging.d("SPEECH_MscIseEngine", "unInitialize not init.");
    }
  }
}
