/*
 * Kinds of message the recognizer worker thread takes and dispatches on.
 */
package com.iflytek.yd.speech.msc.engine;

enum MessageType {
	UNINIT, INIT, SESSBEGIN, AUDIOEND, ABORT, AUDIOWRITE, UPLOADUSERDATA, UPLOADCANTONESE, TEXT_SEARCH, DOWNLOADDATA, REINIT;
}
