package com.iflytek.yd.speech.msc.engine;

import android.content.Context;

import com.iflytek.yd.business.operation.entity.AppConfig;
import com.iflytek.yd.speech.msc.interfaces.IMscCallback;
import com.iflytek.yd.speech.msc.interfaces.IMscEngine;
import com.iflytek.yd.speech.msc.interfaces.IMscListener;
import com.iflytek.yd.speech.msc.interfaces.IMscRecognizer;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;
import com.iflytek.yd.speech.msc.interfaces.MscType;
import com.iflytek.yd.speech.msc.interfaces.MscUploadType;
import com.iflytek.yd.util.log.Logging;

/**
 * Front end that queues work onto one MessageProcessThread and routes sessions to the recognition
 * or evaluation engine; status is read and written under the object lock.
 */
public final class MscRecognizer
  implements IMscCallback, IMscRecognizer
{
  MscEngine engine = null;
  IMscEngine activeEngine = null;
  String initParam = null;
  MessageProcessThread processThread = null;
  RecognizerStatus status = RecognizerStatus.UNINIT;
  String errDetail = null;
  IMscListener listener = null;
  boolean hasResult = false;
  int timeout = 10000;
  int sampleRate = 16000;
  MscIseEngine evaluateEngine = null;
  /**
   * A placeholder; beginRecognize replaces it for every session.
   */
  RecognitionStats session = new RecognitionStats(0);
  
  public MscRecognizer(Context paramContext, IMscListener paramIMscListener, MscConfig paramMscConfig, AppConfig paramAppConfig)
  {
    this.engine = new MscEngine(paramContext);
    this.evaluateEngine = new MscIseEngine(paramContext);
    this.activeEngine = this.engine;
    this.listener = paramIMscListener;
    MscEngine.setCallback(this);
    this.engine.setConfig(paramMscConfig);
    this.evaluateEngine.setMscConfig(paramMscConfig);
    this.engine.setAppConfig(paramAppConfig);
    this.evaluateEngine.setAppConfig(paramAppConfig);
  }
  
  final synchronized RecognizerStatus getStatus()
  {
    return this.status;
  }
  
  /**
   * Contact mode puts one entry per line, each ending in a newline. Userword mode builds JSON; for
   * {"a","b"} the words list is ["a","b"]. Entries are not escaped, and a null array counts as one
   * empty entry.
   */
  static String getUploadString(String[] paramArrayOfString, MscUploadType paramMscUploadType)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    if (paramArrayOfString == null) {
      paramArrayOfString = new String[] { "" };
    }
    if (paramMscUploadType == MscUploadType.contact)
    {
      int k = paramArrayOfString.length;
      for (int i3 = 0; i3 < k; i3++)
      {
        localStringBuilder.append(paramArrayOfString[i3]);
        localStringBuilder.append('\n');
      }
    }
    else if (paramMscUploadType == MscUploadType.userword)
    {
      localStringBuilder.append("{\"userword\":[{\"name\": \"MyHotWords\",\"words\":[");
      int i = paramArrayOfString.length;
      for (int j = 0; j < i; j++)
      {
        localStringBuilder.append('"');
        localStringBuilder.append(paramArrayOfString[j]);
        localStringBuilder.append('"');
        if (j < i - 1) {
          localStringBuilder.append(',');
        }
      }
      localStringBuilder.append("]}]}");
    }
    return localStringBuilder.toString();
  }
  
  final synchronized void setStatus(RecognizerStatus paramRecognizerStatus)
  {
    this.status = paramRecognizerStatus;
  }
  
  /**
   * Marks the session's final result as received, which ends the result polling of AUDIOEND.
   */
  final void finishRecognize()
  {
    this.hasResult = true;
  }
  
  /**
   * Drops the stopped message thread, so a later initialize starts a new one.
   */
  final synchronized void releaseResources()
  {
    this.processThread = null;
  }
  
  @Override
  public final synchronized void abortRecognize(int paramInt)
  {
    // Nothing to abort when idle or already aborting.
    if ((getStatus() == RecognizerStatus.INITED) || (getStatus() == RecognizerStatus.ABORT)) {
      return;
    }
    if (this.processThread == null)
    {
      this.errDetail = "abortRecognize-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801008);
      }
      return;
    }
    // Pending messages are dropped before ABORT is queued, so queued audio does not run after the
    // abort.
    this.processThread.clearMessages();
    this.processThread.setAbortReason(paramInt);
    setStatus(RecognizerStatus.ABORT);
    Message2 localMessage2 = new Message2(this, (byte) 0);
    localMessage2.type = MessageType.ABORT;
    if (!this.processThread.postMessage(localMessage2))
    {
      this.errDetail = "abortRecognize-AddMessage failure";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      // If the message cannot be queued, the status goes back to INITED so new calls are accepted.
      setStatus(RecognizerStatus.INITED);
    }
  }
  
  @Override
  public final synchronized void beginRecognize(String paramString1, String paramString2, int paramInt1, int paramInt2, MscType paramMscType)
  {
    // Stats are reset even when the call is then refused for its status.
    this.session = new RecognitionStats(paramInt2);
    this.session.start();
    this.session.setCallerAppId(this.initParam);
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("beginRecognize-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801007);
      }
      return;
    }
    if (paramString2 == null) {
      // A null second argument is replaced by a single NUL string.
      paramString2 = "\000";
    }
    if (this.processThread == null)
    {
      this.errDetail = "beginRecognize-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener == null) {
        return;
      }
      this.listener.onError(801008);
      return;
    }
    // The engine is chosen before SESSBEGIN is queued; getErrCode and setMspParams follow this
    // choice.
    if (paramMscType == MscType.evaluate) {
      this.activeEngine = this.evaluateEngine;
    } else {
      this.activeEngine = this.engine;
    }
    Logging.d("SPEECH_MscRecognizer", "beginRecognize type=" + this.activeEngine);
    this.sampleRate = paramInt1;
    this.hasResult = false;
    this.errDetail = null;
    setStatus(RecognizerStatus.SESSBEGIN);
    Message2 localMessage2 = new Message2(this, (byte) 0);
    localMessage2.type = MessageType.SESSBEGIN;
    localMessage2.data = paramString1;
    localMessage2.payload = paramString2;
    if (!this.processThread.postMessage(localMessage2))
    {
      this.errDetail = "beginRecognize-AddMessage failure";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      setStatus(RecognizerStatus.INITED);
    }
    // Runs even when queuing failed.
    this.processThread.setAbortReason(0);
  }
  
  @Override
  public final synchronized void downloadData(String paramString)
  {
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("mspSearch-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener2 = this.listener;
        localIMscListener2.onDownloadResult(null, 801007);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "mspSearch-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener1 = this.listener;
        localIMscListener1.onDownloadResult(null, 801008);
      }
    }
    else
    {
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.DOWNLOADDATA;
      localMessage2.data = paramString;
      // Unlike beginRecognize, the result of postMessage is ignored and the status changes anyway.
      this.processThread.postMessage(localMessage2);
      setStatus(RecognizerStatus.DOWNLOADDATA);
    }
  }
  
  @Override
  public final int getErrCode()
  {
    return this.activeEngine.getErrorCode();
  }
  
  @Override
  public final String getErrDetail()
  {
    return this.errDetail;
  }
  
  @Override
  public final String getSessionId()
  {
    String str = null;
    if (this.session != null) {
      str = this.session.getSessionId();
    }
    return str;
  }
  
  @Override
  public final int getSessionToken()
  {
    int i = -1;
    if (this.session != null) {
      i = this.session.getMode();
    }
    return i;
  }
  
  /**
   * Starts the worker thread on the first call only; each call queues another INIT.
   */
  @Override
  public final synchronized void initialize(String paramString, int paramInt)
  {
    this.initParam = paramString;
    this.timeout = paramInt;
    if (this.processThread == null)
    {
      this.processThread = new MessageProcessThread(this, (byte) 0);
      this.processThread.start();
      MessageProcessThread localMessageProcessThread = this.processThread;
      localMessageProcessThread.setName("MessageProcessThread");
    }
    Message2 localMessage2 = new Message2(this, (byte) 0);
    localMessage2.type = MessageType.INIT;
    this.processThread.postMessage(localMessage2);
  }
  
  @Override
  public final boolean isIdle()
  {
    return getStatus() == RecognizerStatus.INITED;
  }
  
  @Override
  public final boolean isRuning()
  {
    // AUDIOEND still counts as running, since results may arrive after audio stops.
    return (getStatus() == RecognizerStatus.SESSBEGIN) || (getStatus() == RecognizerStatus.AUDIOEND);
  }
  
  @Override
  public final void notifyRecordClose()
  {
    this.session.markRecClose();
  }
  
  @Override
  public final void notifyRecordData()
  {
    this.session.markRecStart();
  }
  
  @Override
  public final void notifyRecordOpen()
  {
    this.session.markRecOpen();
  }
  
  @Override
  public final void notifyRecordReady()
  {
    this.session.markRecReady();
  }
  
  @Override
  public final void notifyRecordStop(int paramInt)
  {
    this.session.setUserStopCount(paramInt);
  }
  
  @Override
  public final void notifyUiFirstShow()
  {
    this.session.markUiFirstResult();
  }
  
  @Override
  public final void notifyUiLastShow()
  {
    this.session.markUiLastResult();
  }
  
  @Override
  public final void notifyVadAppend(int paramInt)
  {
    this.session.markVadAudio();
  }
  
  @Override
  public final void notifyVadEnd()
  {
    RecognitionStats localRecognitionStats = this.session;
  }
  
  @Override
  public final void notifyVadOut(int paramInt)
  {
    this.session.recordAudioWrite(paramInt);
  }
  
  @Override
  public final void notifyVadPos(int paramInt1, int paramInt2, int paramInt3)
  {
    this.session.setVadPositions(paramInt1, paramInt2, paramInt3);
  }
  
  @Override
  public final void onNetStatus(int paramInt1, int paramInt2, int paramInt3, String paramString)
  {
    if (this.listener != null) {
      this.listener.onNetStatusChange(paramInt1, paramString);
    }
  }
  
  @Override
  public final synchronized void putRecordData(byte[] paramArrayOfByte, int paramInt)
  {
    // Audio outside SESSBEGIN is dropped without notice, including after stopRecognize.
    if ((getStatus() == RecognizerStatus.SESSBEGIN) && (this.processThread != null))
    {
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.AUDIOWRITE;
      localMessage2.data = paramArrayOfByte;
      localMessage2.payload = paramInt;
      this.processThread.postMessage(localMessage2);
    }
  }
  
  @Override
  public final synchronized void reinitialize()
  {
    if (this.processThread == null)
    {
      Logging.d("SPEECH_MscRecognizer", "reinitialize mMessageProcess null.");
      return;
    }
    Message2 localMessage2 = new Message2(this, (byte) 0);
    localMessage2.type = MessageType.REINIT;
    this.processThread.postMessage(localMessage2);
  }
  
  @Override
  public final synchronized void searchText(String paramString1, String paramString2)
  {
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("mspSearch-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener2 = this.listener;
        localIMscListener2.onSearchResult(null, 801007);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "mspSearch-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener1 = this.listener;
        localIMscListener1.onSearchResult(null, 801008);
      }
    }
    else
    {
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.TEXT_SEARCH;
      localMessage2.data = paramString1;
      localMessage2.payload = paramString2;
      this.processThread.postMessage(localMessage2);
      setStatus(RecognizerStatus.TEXT_SEARCH);
    }
  }
  
  @Override
  public final int setMspParams(String paramString1, String paramString2)
  {
    return this.activeEngine.setMspParams(paramString1, paramString2);
  }
  
  @Override
  public final synchronized void stopRecognize()
  {
    this.session.markAppStop();
    Logging.d("SPEECH_MscRecognizer", "stopRecognize-mStatus=" + this.status);
    // Only an active session moves to AUDIOEND; in other states the call only records the stop
    // time.
    if (getStatus() == RecognizerStatus.SESSBEGIN)
    {
      if (this.processThread == null)
      {
        this.errDetail = "stopRecognize-mMessageProcess=null";
        Logging.d("SPEECH_MscRecognizer", this.errDetail);
        if (this.listener != null) {
          this.listener.onError(801008);
        }
        return;
      }
      setStatus(RecognizerStatus.AUDIOEND);
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.AUDIOEND;
      if (!this.processThread.postMessage(localMessage2))
      {
        this.errDetail = "stopRecognize-AddMessage failure";
        Logging.d("SPEECH_MscRecognizer", this.errDetail);
        if (this.listener != null) {
          this.listener.onError(801006);
        }
        setStatus(RecognizerStatus.INITED);
      }
    }
  }
  
  @Override
  public final synchronized void uninitialize()
  {
    if ((this.processThread != null) && (RecognizerStatus.UNINIT != getStatus()))
    {
      // Abort first so that pending work is cleared before UNINIT is queued.
      abortRecognize(1);
      setStatus(RecognizerStatus.UNINIT);
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.UNINIT;
      this.processThread.postMessage(localMessage2);
    }
  }
  
  @Override
  public final synchronized boolean uploadCantoneseData(String paramString)
  {
    boolean bool = false;
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("uploadContact-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener2 = this.listener;
        // Both refusal paths report error 800005 with mode 1, whatever the caller passed.
        localIMscListener2.onUploadResult(null, paramString, 800005, 1);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "uploadContact-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener localIMscListener1 = this.listener;
        localIMscListener1.onUploadResult(null, paramString, 800005, 1);
      }
    }
    else
    {
      Message2 localMessage2 = new Message2(this, (byte) 0);
      localMessage2.type = MessageType.UPLOADCANTONESE;
      localMessage2.data = paramString;
      this.processThread.postMessage(localMessage2);
      setStatus(RecognizerStatus.UPLOADCONTACT);
      bool = true;
    }
    return bool;
  }
  
  /**
   * Runs on its own thread with no status check or change; the result arrives through the
   * listener.
   */
  @Override
  public final synchronized boolean uploadData2(String[] paramArrayOfString, String paramString, int paramInt)
  {
    Thread localThread = new Thread(new UploadTask(this, paramString, paramArrayOfString, paramInt));
    localThread.setName("uploadThread");
    localThread.start();
    return true;
  }
}
