/*
 * Carries one queued command to MscRecognizer's message thread: type selects the action, and data,
 * payload and extra hold its arguments.
 */
package com.iflytek.yd.speech.msc.engine;

final class Message2
{
  final MscRecognizer owner;
  
  private Message2(MscRecognizer paramMscRecognizer)
  {
    this.owner = paramMscRecognizer;
  }
  
  Message2(MscRecognizer paramMscRecognizer, byte paramByte)
  {
    this(paramMscRecognizer);
  }
  
  public Object data;
  public Object extra;
  public Object payload;
  public MessageType type;
}
