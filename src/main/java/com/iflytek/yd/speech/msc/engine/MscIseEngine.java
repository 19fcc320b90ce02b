/*
 * Drives one speech-evaluation session through the native MSC QISE functions behind the IMscEngine
 * interface. initialize runs QISEInit once with parameters built by MscConfig. sessionBegin opens
 * a handle, putText, putAudioData and endPutData feed it, and getResultStatus and getResult poll
 * the outcome. sessionEnd then closes the handle, and unInitialize runs QISEFini. A single
 * MSCSessionInfo object is handed to the native calls, and errorCode and the status checks read
 * whatever the most recent call left in it. Writes return false without a native call while
 * sessionHandle is null or the engine is not initialized.
 */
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

public final class MscIseEngine
  implements IMscEngine
{
  /**
   * Native session handle; null until sessionBegin, and sessionEnd sets it back to null.
   */
  private char[] sessionHandle = null;
  /**
   * Shared in/out record for the native calls. Its buffer is replaced before each parameter read,
   * and its error and status fields are read back right after calls.
   */
  private MSCSessionInfo sessionInfo = new MSCSessionInfo();
  /**
   * Set by endPutData and cleared by sessionBegin. While it is false, getResultStatus fetches
   * results only when the last recognition status read is 0.
   */
  private boolean audioEnded = false;
  /**
   * Last code read back from a native call; every check here treats 0 as success.
   */
  private int errorCode = 0;
  private byte[] result = null;
  private boolean inited = false;
  private MscConfig config = null;
  /**
   * resourcePath and timeoutMs are reused when sessionBegin has to initialize by itself; before
   * any initialize call they are null and 20000.
   */
  private String resourcePath = null;
  private int timeoutMs = 20000;
  
  public MscIseEngine(Context context)
  {
    this.config = new MscConfig(context);
  }
  
  /**
   * Reads a numeric session parameter such as a traffic counter. A non-zero return from
   * QISEGetParam yields 0, though the raw text is still logged. For example, a buffer holding
   * "2048" followed by zero bytes parses to 2048.
   */
  private int getTrafficFlow(String key)
  {
    int flow = 0;
    // The buffer is 256 bytes long; trailing zero bytes are trimmed from the text, and if parseInt
    // still throws the method returns 0.
    byte[] buffer = new byte[256];
    // The fresh buffer is installed on the shared sessionInfo, replacing whatever an earlier call
    // left there.
    this.sessionInfo.buffer = buffer;
    int ret = MSC.QISEGetParam(this.sessionHandle, key.getBytes(), this.sessionInfo);
    String value = new String(this.sessionInfo.buffer).trim();
    if (ret == 0) {
      try
      {
        int parsed = Integer.parseInt(value);
        flow = parsed;
      }
      catch (Exception e)
      {
        Logging.e("SPEECH_MscIseEngine", "", e);
        return flow;
      }
    }
    Logging.i("SPEECH_MscIseEngine", key + " getTrafficFlow ===" + value);
    return flow;
  }
  
  /**
   * Fetches the latest result into result and maps the native result status. A status of 0 gives
   * hasResult, or noResult if the result is null; 5 gives resultOver; 2 and every other value give
   * noResult. A non-zero error code gives error, and an uninitialized engine gives error without
   * touching result.
   */
  private MscResultStatus getResultAndStatus()
  {
    MscResultStatus status;
    if (!this.inited) {
      status = MscResultStatus.error;
    }
    else
    {
      // result is overwritten on every poll, so getResult returns only the latest fetch, which may
      // be null.
      this.result = MSC.QISEGetResult(this.sessionHandle, this.sessionInfo);
      this.errorCode = this.sessionInfo.getQisrErrCode();
      if (this.errorCode != 0)
      {
        Logging.i("SPEECH_MscIseEngine", "getResultAndStatus: error errorcode is " + this.errorCode);
        status = MscResultStatus.error;
      }
      else
      {
        int rsltStatus = this.sessionInfo.getQisrRsltStatus();
        status = MscResultStatus.noResult;
        Logging.i("SPEECH_MscIseEngine", "getResultAndStatus , RsltStatus is " + rsltStatus);
        switch (rsltStatus)
        {
        case 1: 
        case 3: 
        case 4: 
        default: 
          break;
        case 0: 
          if (this.result == null) {
            status = MscResultStatus.noResult;
          } else {
            status = MscResultStatus.hasResult;
          }
          break;
        case 2: 
          status = MscResultStatus.noResult;
          break;
        case 5: 
          status = MscResultStatus.resultOver;
        }
      }
    }
    return status;
  }
  
  /**
   * Common path for audio writes; audioStatus is passed through unchanged (2 from putAudioData, 4
   * from endPutData). errorCode is refreshed after every native write whatever its return value,
   * while the early return leaves errorCode as it was.
   */
  private boolean writeAudio(byte[] data, int length, int audioStatus)
  {
    boolean written = false;
    if ((this.sessionHandle == null) || (!this.inited)) {
      return written;
    }
    Logging.d("SPEECH_MscIseEngine", "QISEAudioWrite begin");
    int ret = MSC.QISEAudioWrite(this.sessionHandle, data, length, audioStatus, this.sessionInfo);
    Logging.d("SPEECH_MscIseEngine", "QISEAudioWrite end ret=" + ret);
    this.errorCode = this.sessionInfo.getQisrErrCode();
    if (ret == 0) {
      written = true;
    }
    return written;
  }
  
  public final void setAppConfig(AppConfig appConfig)
  {
    if (this.config != null) {
      this.config.setAppconfig(appConfig);
    }
  }
  
  public final void setMscConfig(MscConfig config)
  {
    this.config = config;
  }
  
  /**
   * Marks the audio as ended before the final empty write, so from then on getResultStatus fetches
   * results on every call, even if this write fails.
   */
  @Override
  public final boolean endPutData()
  {
    byte[] emptyBlock = new byte[0];
    this.audioEnded = true;
    return writeAudio(emptyBlock, 0, 4);
  }
  
  @Override
  public final int getDownTrafficFlow()
  {
    // The key ends with a NUL character, which getBytes keeps in the bytes sent to the native
    // call.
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
   * Before endPutData, results are fetched only when the recognition status left in sessionInfo by
   * the last native call is 0; any other value reports noResult without a native call. After
   * endPutData, every call fetches.
   */
  @Override
  public final MscResultStatus getResultStatus()
  {
    MscResultStatus status;
    if (!this.audioEnded)
    {
      if (this.sessionInfo.getQisrRecogStatus() != 0) {
        status = MscResultStatus.noResult;
      }
      else
      {
        Logging.i("SPEECH_MscIseEngine", "putData getResult");
        status = getResultAndStatus();
      }
    }
    else {
      status = getResultAndStatus();
    }
    return status;
  }
  
  /**
   * Returns "" when no session is open or key is null. Otherwise the value is the whole 256-byte
   * buffer decoded as a String, without the trim that getTrafficFlow applies, so any unused zero
   * bytes at the end come back as NUL characters.
   */
  @Override
  public final String getSessionParams(String key)
  {
    String value = "";
    if ((this.sessionHandle == null) || (key == null))
    {
      Logging.d("SPEECH_MscIseEngine", "getSessionId null ");
    }
    else
    {
      byte[] buffer = new byte[256];
      this.sessionInfo.buffer = buffer;
      int ret = MSC.QISEGetParam(this.sessionHandle, key.getBytes(), this.sessionInfo);
      if (this.sessionInfo.buffer != null) {
        value = new String(this.sessionInfo.buffer);
      }
      Logging.i("SPEECH_MscIseEngine", "getSessionParams ret=" + ret + " key=" + key + " value=" + value);
    }
    return value;
  }
  
  @Override
  public final int getUpTrafficFlow()
  {
    return getTrafficFlow("upflow\000");
  }
  
  /**
   * Runs QISEInit only once: while inited is true, later calls return true and ignore the new
   * resourcePath and timeoutMs. On failure QISEFini is called, inited stays false and errorCode
   * keeps the init error, so a later call or sessionBegin can try again.
   */
  @Override
  public final boolean initialize(String resourcePath, int timeoutMs)
  {
    boolean success;
    if (this.inited)
    {
      LoggingTime.i("SPEECH_MscIseEngine", "init msc have Inited.");
      success = this.inited;
    }
    else
    {
      this.resourcePath = resourcePath;
      String initParams = this.config.getInitParam(resourcePath, timeoutMs);
      LoggingTime.i("SPEECH_MscIseEngine", "init msc params= " + initParams);
      // timeoutMs is stored even when init fails, so a retry from sessionBegin uses the same
      // values.
      this.timeoutMs = timeoutMs;
      this.errorCode = MSC.QISEInit(initParams.getBytes());
      if (this.errorCode != 0)
      {
        this.inited = false;
        LoggingTime.i("SPEECH_MscIseEngine", "init msc error=" + this.errorCode);
        MSC.QISEFini();
      }
      else
      {
        this.inited = true;
        LoggingTime.i("SPEECH_MscIseEngine", "init msc result OK");
      }
      success = this.inited;
    }
    return success;
  }
  
  @Override
  public final boolean putAudioData(byte[] data, int length)
  {
    return writeAudio(data, length, 2);
  }
  
  /**
   * Returns false without a native call when no session is open, the engine is not initialized, or
   * text is null or empty. params may be null and is then passed on as null.
   */
  @Override
  public final boolean putText(String text, String params)
  {
    boolean success = false;
    if ((this.sessionHandle == null) || (!this.inited)) {
      return success;
    }
    if ((text == null) || (text.length() <= 0)) {
      return success;
    }
    byte[] paramsBytes = null;
    if (params != null) {
      paramsBytes = params.getBytes();
    }
    byte[] textBytes = text.getBytes();
    // text is prefixed with the UTF-8 byte order mark
    byte[] bomText = new byte[3 + textBytes.length];
    bomText[0] = -17;
    bomText[1] = -69;
    bomText[2] = -65;
    // The text bytes go after the three-byte prefix; for example, 4 text bytes give a 7-byte array
    // with the text starting at index 3.
    System.arraycopy(textBytes, 0, bomText, 3, textBytes.length);
    LoggingTime.i("SPEECH_MscIseEngine", "putText enter text=(" + text + ")");
    int ret = MSC.QISETextPut(this.sessionHandle, bomText, paramsBytes);
    this.errorCode = this.sessionInfo.getQisrErrCode();
    LoggingTime.i("SPEECH_MscIseEngine", "putText end ret=" + ret);
    if (ret == 0) {
      success = true;
    }
    return success;
  }
  
  /**
   * Initializes first with the stored resourcePath and timeoutMs when needed, and fails if that
   * fails. Only typeName and sampleRate shape the session parameters, and the grammar passed to
   * QISESessionBegin is empty. audioEnded is cleared so result polling starts in the pre-end mode.
   */
  @Override
  public final boolean sessionBegin(String typeName, String paramString2, int sampleRate)
  {
    boolean success = false;
    if ((!this.inited) && (!initialize(this.resourcePath, this.timeoutMs))) {
      return success;
    }
    // A null typeName becomes "" so getSessionParam never receives null.
    if (typeName == null) {
      typeName = "";
    }
    String sessionParams = this.config.getSessionParam(typeName, sampleRate);
    this.audioEnded = false;
    LoggingTime.d("SPEECH_MscIseEngine", "sessionBegin enter grammar=" + "" + " , params= " + sessionParams);
    this.sessionHandle = MSC.QISESessionBegin(sessionParams.getBytes(), "".getBytes(), this.sessionInfo);
    LoggingTime.d("SPEECH_MscIseEngine", "sessionBegin end: ret = " + this.sessionInfo.getQisrErrCode());
    this.errorCode = this.sessionInfo.getQisrErrCode();
    if (this.errorCode == 0) {
      success = true;
    }
    return success;
  }
  
  /**
   * With a session open, reason must be non-null because its bytes are sent to QISESessionEnd.
   * Clearing the handle makes later writes return false and makes a repeated sessionEnd only log.
   */
  @Override
  public final void sessionEnd(String reason)
  {
    if (this.sessionHandle == null)
    {
      Logging.i("SPEECH_MscIseEngine", "sessionEnd null id.");
    }
    else
    {
      LoggingTime.i("SPEECH_MscIseEngine", "sessionEnd enter reason=(" + reason + ")");
      MSC.QISESessionEnd(this.sessionHandle, reason.getBytes());
      LoggingTime.i("SPEECH_MscIseEngine", "sessionEnd end");
      this.sessionHandle = null;
    }
  }
  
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
  
  /**
   * inited is cleared along with QISEFini, so the next initialize or sessionBegin runs QISEInit
   * again.
   */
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
