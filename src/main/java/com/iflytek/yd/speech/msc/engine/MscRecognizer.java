/*
 * Turns recognizer calls into Message2 commands for one background MessageProcessThread and tracks
 * the RecognizerStatus those calls depend on. The state-changing methods are synchronized: they
 * check the status, set the next one and post a message. A wrong state or a missing thread sets
 * errDetail and reports an error code to the listener. beginRecognize points activeEngine at the
 * MscEngine for recognition or at the MscIseEngine for evaluation, and getErrCode reads from that
 * engine. The notify methods record timing marks in the current RecognitionStats, while
 * uploadData2 runs on its own thread outside the queue.
 */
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

public final class MscRecognizer
  implements IMscCallback, IMscRecognizer
{
  /**
   * engine serves recognition and uploads; activeEngine points at it or at evaluateEngine for the
   * current session.
   */
  MscEngine engine = null;
  IMscEngine activeEngine = null;
  String initParam = null;
  /**
   * Worker that consumes posted messages; null until initialize, and null again after
   * releaseResources.
   */
  MessageProcessThread processThread = null;
  /**
   * Read and written through the synchronized getStatus and setStatus; starts as UNINIT.
   */
  RecognizerStatus status = RecognizerStatus.UNINIT;
  String errDetail = null;
  IMscListener listener = null;
  /**
   * Cleared by beginRecognize and set by finishRecognize.
   */
  boolean hasResult = false;
  int timeout = 10000;
  int sampleRate = 16000;
  MscIseEngine evaluateEngine = null;
  /**
   * Timing record for the current session; beginRecognize replaces it and no shown path sets it to
   * null.
   */
  RecognitionStats session = new RecognitionStats(0);
  
  public MscRecognizer(Context context, IMscListener listener, MscConfig config, AppConfig appConfig)
  {
    this.engine = new MscEngine(context);
    this.evaluateEngine = new MscIseEngine(context);
    this.activeEngine = this.engine;
    this.listener = listener;
    // setCallback is called on the class rather than on engine, so this registration is not tied
    // to the engine instance.
    MscEngine.setCallback(this);
    this.engine.setConfig(config);
    this.evaluateEngine.setMscConfig(config);
    this.engine.setAppConfig(appConfig);
    this.evaluateEngine.setAppConfig(appConfig);
  }
  
  final synchronized RecognizerStatus getStatus()
  {
    return this.status;
  }
  
  /**
   * Builds upload text from a word list. For contact, each word is followed by a newline, so
   * {"a","b"} gives "a\nb\n". For userword, the words are quoted and comma-separated inside a JSON
   * object, so {"a","b"} ends with ["a","b"]}]}. A null list counts as one empty word, and any
   * other upload type yields "".
   */
  static String getUploadString(String[] words, MscUploadType uploadType)
  {
    StringBuilder builder = new StringBuilder();
    if (words == null) {
      words = new String[] { "" };
    }
    if (uploadType == MscUploadType.contact)
    {
      int wordCount = words.length;
      for (int index = 0; index < wordCount; index++)
      {
        builder.append(words[index]);
        builder.append('\n');
      }
    }
    else if (uploadType == MscUploadType.userword)
    {
      builder.append("{\"userword\":[{\"name\": \"MyHotWords\",\"words\":[");
      int wordCount = words.length;
      for (int index = 0; index < wordCount; index++)
      {
        builder.append('"');
        builder.append(words[index]);
        builder.append('"');
        if (index < wordCount - 1) {
          builder.append(',');
        }
      }
      builder.append("]}]}");
    }
    return builder.toString();
  }
  
  final synchronized void setStatus(RecognizerStatus status)
  {
    this.status = status;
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
  
  /**
   * Ignored while idle or already aborting. Pending messages are cleared and the abort reason is
   * recorded before ABORT is posted. If the post fails, the status falls back to INITED.
   */
  @Override
  public final synchronized void abortRecognize(int abortReason)
  {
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
    this.processThread.clearMessages();
    this.processThread.setAbortReason(abortReason);
    setStatus(RecognizerStatus.ABORT);
    Message2 message = new Message2(this, (byte) 0);
    message.type = MessageType.ABORT;
    if (!this.processThread.postMessage(message))
    {
      this.errDetail = "abortRecognize-AddMessage failure";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      setStatus(RecognizerStatus.INITED);
    }
  }
  
  /**
   * A new RecognitionStats is created before the status check, so even a rejected call replaces
   * what getSessionId and getSessionToken report. Only INITED with a thread present proceeds. The
   * status moves to SESSBEGIN before the post, so putRecordData accepts audio right away.
   */
  @Override
  public final synchronized void beginRecognize(String typeName, String grammar, int sampleRate, int mode, MscType mscType)
  {
    this.session = new RecognitionStats(mode);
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
    // A null grammar becomes a one-character string holding NUL.
    if (grammar == null) {
      grammar = "\000";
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
    if (mscType == MscType.evaluate) {
      this.activeEngine = this.evaluateEngine;
    } else {
      this.activeEngine = this.engine;
    }
    Logging.d("SPEECH_MscRecognizer", "beginRecognize type=" + this.activeEngine);
    this.sampleRate = sampleRate;
    this.hasResult = false;
    this.errDetail = null;
    setStatus(RecognizerStatus.SESSBEGIN);
    Message2 message = new Message2(this, (byte) 0);
    message.type = MessageType.SESSBEGIN;
    message.data = typeName;
    message.payload = grammar;
    if (!this.processThread.postMessage(message))
    {
      this.errDetail = "beginRecognize-AddMessage failure";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null) {
        this.listener.onError(801006);
      }
      setStatus(RecognizerStatus.INITED);
    }
    // The abort reason is reset to 0 after the post, whether or not the post succeeded.
    this.processThread.setAbortReason(0);
  }
  
  /**
   * Needs INITED and a thread; otherwise onDownloadResult gets a null result with the error code.
   */
  @Override
  public final synchronized void downloadData(String type)
  {
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("mspSearch-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onDownloadResult(null, 801007);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "mspSearch-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onDownloadResult(null, 801008);
      }
    }
    else
    {
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.DOWNLOADDATA;
      message.data = type;
      this.processThread.postMessage(message);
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
    String sessionId = null;
    if (this.session != null) {
      sessionId = this.session.getSessionId();
    }
    return sessionId;
  }
  
  @Override
  public final int getSessionToken()
  {
    int token = -1;
    if (this.session != null) {
      token = this.session.getMode();
    }
    return token;
  }
  
  /**
   * The first call creates and starts the message thread, and every call, repeats included, posts
   * an INIT message. initParam also becomes the caller app id of each later RecognitionStats.
   */
  @Override
  public final synchronized void initialize(String initParam, int timeout)
  {
    this.initParam = initParam;
    this.timeout = timeout;
    if (this.processThread == null)
    {
      this.processThread = new MessageProcessThread(this, (byte) 0);
      this.processThread.start();
      MessageProcessThread thread = this.processThread;
      thread.setName("MessageProcessThread");
    }
    Message2 message = new Message2(this, (byte) 0);
    message.type = MessageType.INIT;
    this.processThread.postMessage(message);
  }
  
  @Override
  public final boolean isIdle()
  {
    return getStatus() == RecognizerStatus.INITED;
  }
  
  /**
   * True from beginRecognize until the session leaves SESSBEGIN, including the AUDIOEND phase
   * after stopRecognize.
   */
  @Override
  public final boolean isRuning()
  {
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
  public final void notifyRecordStop(int userStopCount)
  {
    this.session.setUserStopCount(userStopCount);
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
    RecognitionStats stats = this.session;
  }
  
  @Override
  public final void notifyVadOut(int paramInt)
  {
    this.session.recordAudioWrite(paramInt);
  }
  
  @Override
  public final void notifyVadPos(int vadVoicePos, int vadStartPos, int vadEndPos)
  {
    this.session.setVadPositions(vadVoicePos, vadStartPos, vadEndPos);
  }
  
  /**
   * Forwards only status and info; the two middle ints are dropped.
   */
  @Override
  public final void onNetStatus(int status, int paramInt2, int paramInt3, String info)
  {
    if (this.listener != null) {
      this.listener.onNetStatusChange(status, info);
    }
  }
  
  /**
   * Audio is queued only in SESSBEGIN; in any other state, including AUDIOEND after stopRecognize,
   * it is silently dropped. length is boxed into payload.
   */
  @Override
  public final synchronized void putRecordData(byte[] data, int length)
  {
    if ((getStatus() == RecognizerStatus.SESSBEGIN) && (this.processThread != null))
    {
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.AUDIOWRITE;
      message.data = data;
      message.payload = length;
      this.processThread.postMessage(message);
    }
  }
  
  /**
   * Posts REINIT without checking or changing the status.
   */
  @Override
  public final synchronized void reinitialize()
  {
    if (this.processThread == null)
    {
      Logging.d("SPEECH_MscRecognizer", "reinitialize mMessageProcess null.");
      return;
    }
    Message2 message = new Message2(this, (byte) 0);
    message.type = MessageType.REINIT;
    this.processThread.postMessage(message);
  }
  
  @Override
  public final synchronized void searchText(String type, String keywordText)
  {
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("mspSearch-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onSearchResult(null, 801007);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "mspSearch-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onSearchResult(null, 801008);
      }
    }
    else
    {
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.TEXT_SEARCH;
      message.data = type;
      message.payload = keywordText;
      this.processThread.postMessage(message);
      setStatus(RecognizerStatus.TEXT_SEARCH);
    }
  }
  
  @Override
  public final int setMspParams(String key, String value)
  {
    return this.activeEngine.setMspParams(key, value);
  }
  
  /**
   * The app-stop mark is recorded in every state. Only SESSBEGIN moves to AUDIOEND and posts the
   * end-of-audio message, so a repeated call in AUDIOEND adds nothing.
   */
  @Override
  public final synchronized void stopRecognize()
  {
    this.session.markAppStop();
    Logging.d("SPEECH_MscRecognizer", "stopRecognize-mStatus=" + this.status);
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
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.AUDIOEND;
      if (!this.processThread.postMessage(message))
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
  
  /**
   * First runs abortRecognize with reason 1, which posts ABORT unless the recognizer is idle or
   * already aborting, and then posts UNINIT after it. Java locks are reentrant, so both run under
   * the one lock and no other synchronized call can come between them.
   */
  @Override
  public final synchronized void uninitialize()
  {
    if ((this.processThread != null) && (RecognizerStatus.UNINIT != getStatus()))
    {
      abortRecognize(1);
      setStatus(RecognizerStatus.UNINIT);
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.UNINIT;
      this.processThread.postMessage(message);
    }
  }
  
  /**
   * Returns true only when the message was queued. Both rejection paths report error 800005 with
   * mode 1 through onUploadResult.
   */
  @Override
  public final synchronized boolean uploadCantoneseData(String dataName)
  {
    boolean queued = false;
    if (getStatus() != RecognizerStatus.INITED)
    {
      this.errDetail = ("uploadContact-mStatus=" + this.status);
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onUploadResult(null, dataName, 800005, 1);
      }
    }
    else if (this.processThread == null)
    {
      this.errDetail = "uploadContact-mMessageProcess=null";
      Logging.d("SPEECH_MscRecognizer", this.errDetail);
      if (this.listener != null)
      {
        IMscListener listener = this.listener;
        listener.onUploadResult(null, dataName, 800005, 1);
      }
    }
    else
    {
      Message2 message = new Message2(this, (byte) 0);
      message.type = MessageType.UPLOADCANTONESE;
      message.data = dataName;
      this.processThread.postMessage(message);
      setStatus(RecognizerStatus.UPLOADCONTACT);
      queued = true;
    }
    return queued;
  }
  
  /**
   * Returns true at once. The upload runs on a new thread with no status check or change, and its
   * outcome arrives only through onUploadResult.
   */
  @Override
  public final synchronized boolean uploadData2(String[] words, String dataName, int mode)
  {
    Thread uploadThread = new Thread(new UploadTask(this, dataName, words, mode));
    uploadThread.setName("uploadThread");
    uploadThread.start();
    return true;
  }
}
