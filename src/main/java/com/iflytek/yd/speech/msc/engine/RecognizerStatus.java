/*
 * States of MscRecognizer; INITED is the idle state that new work requires.
 */
package com.iflytek.yd.speech.msc.engine;

enum RecognizerStatus
{
  UNINIT,
  INITED,
  SESSBEGIN,
  AUDIOEND,
  ABORT,
  UPLOADUSERDATA,
  UPLOADCONTACT,
  TEXT_SEARCH,
  DOWNLOADDATA
}
