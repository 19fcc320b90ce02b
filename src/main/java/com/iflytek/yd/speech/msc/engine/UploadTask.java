package com.iflytek.yd.speech.msc.engine;

import com.iflytek.yd.speech.msc.interfaces.MscUploadType;
import com.iflytek.yd.util.log.LoggingTime;

/**
 * Builds the upload text and reports the result to the listener; upload always goes through the
 * recognition engine, never the evaluation engine.
 */
final class UploadTask
  implements Runnable
{
  final MscRecognizer recognizer;
  final String text;
  final String[] words;
  final int mode;
  
  UploadTask(MscRecognizer paramMscRecognizer, String paramString, String[] paramArrayOfString, int paramInt)
  {
    this.recognizer = paramMscRecognizer;
    this.text = paramString;
    this.words = paramArrayOfString;
    this.mode = paramInt;
  }
  
  @Override
  public final void run()
  {
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 begin.");
    MscUploadType localMscUploadType = MscUploadType.contact;
    // Any text other than the userword name means contact upload.
    if (MscUploadType.userword.toString().equals(this.text)) {
      localMscUploadType = MscUploadType.userword;
    }
    MscRecognizer localMscRecognizer = this.recognizer;
    String str = MscRecognizer.getUploadString(this.words, localMscUploadType);
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 getUploadString ok");
    int m = this.recognizer.engine.uploadUserData(str, localMscUploadType, this.mode);
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 end");
    // The grammar is passed only when the upload fails; on success it is null.
    if (m != 0)
    {
      this.recognizer.listener.onUploadResult(this.recognizer.engine.getGrammar(), this.text, m, this.mode);
      return;
    }
    this.recognizer.listener.onUploadResult(null, this.text, m, this.mode);
  }
}
