/*
 * Performs one word-list upload on its own thread. MscRecognizer.getUploadString turns the words
 * into upload text, and the recognizer's MscEngine sends it with mode. The recognizer's listener
 * gets the outcome, with the engine's grammar attached only when the error code is non-zero.
 */
package com.iflytek.yd.speech.msc.engine;

import com.iflytek.yd.speech.msc.interfaces.MscUploadType;
import com.iflytek.yd.util.log.LoggingTime;

final class UploadTask
  implements Runnable
{
  final MscRecognizer recognizer;
  final String text;
  final String[] words;
  final int mode;
  
  UploadTask(MscRecognizer recognizer, String text, String[] words, int mode)
  {
    this.recognizer = recognizer;
    this.text = text;
    this.words = words;
    this.mode = mode;
  }
  
  @Override
  public final void run()
  {
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 begin.");
    MscUploadType uploadType = MscUploadType.contact;
    // Only a text exactly equal to userword's toString picks the JSON format; anything else, null
    // included, uploads as contact.
    if (MscUploadType.userword.toString().equals(this.text)) {
      uploadType = MscUploadType.userword;
    }
    String uploadString = MscRecognizer.getUploadString(this.words, uploadType);
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 getUploadString ok");
    int errorCode = this.recognizer.engine.uploadUserData(uploadString, uploadType, this.mode);
    LoggingTime.d("SPEECH_MscRecognizer", "uploadData2 end");
    if (errorCode != 0)
    {
      this.recognizer.listener.onUploadResult(this.recognizer.engine.getGrammar(), this.text, errorCode, this.mode);
      return;
    }
    this.recognizer.listener.onUploadResult(null, this.text, errorCode, this.mode);
  }
}
