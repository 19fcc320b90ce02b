/*
 * Wraps the native MSC text-to-speech calls to synthesize one text per speak() call and stream the
 * audio to a listener. speak() runs QTTSInit once, begins a session with parameters from the
 * config and puts the text. It then pumps audio chunks every 40 ms until synthesis completes,
 * stop() is called, an error appears or the listener declines more. After pumping it reports
 * traffic counters and ends the session. The handle and MSCSessionInfo carry status and error
 * codes between native calls, and destory() undoes the init.
 */
package com.iflytek.yd.speech.msc.engine;

import com.iflytek.msc.MSC;
import com.iflytek.msc.MSCSessionInfo;
import com.iflytek.yd.speech.msc.interfaces.IMscTtsEngine;
import com.iflytek.yd.speech.msc.interfaces.IMscTtsListener;
import com.iflytek.yd.speech.msc.interfaces.MscConfig;
import com.iflytek.yd.util.log.Logging;

import java.io.UnsupportedEncodingException;

public final class TtsMscEngine implements IMscTtsEngine {
	private char sessionHandle[];
	private MSCSessionInfo sessionInfo;
	/**
	 * Set by stop() and cleared at the start of each speak(); the pump checks it before each
	 * chunk.
	 */
	private boolean stopped;
	private String voiceName;
	private int timeoutMs;
	private MscConfig config;
	private boolean initialized;
	/**
	 * Native error from the last QTTSTextPut, or 0. speak() prefers it over the session error
	 * code.
	 */
	private int putTextErrorCode;

	public TtsMscEngine(String voiceName, int timeoutMs, MscConfig config) {
		sessionInfo = new MSCSessionInfo();
		stopped = false;
		// These defaults are replaced at once by the arguments.
		this.voiceName = "";
		this.timeoutMs = 10000;
		this.voiceName = voiceName;
		this.timeoutMs = timeoutMs;
		this.config = config;
	}

	/**
	 * Reads the native audio info text and parses the number after the first '='. Text like 'x=42'
	 * gives 42, and text with no '=' is parsed whole. Any failure is logged and gives 0.
	 */
	private int getProgress() {
		int progress = 0;
		try {
			char infoChar[] = MSC.QTTSAudioInfo(sessionHandle);
			String info = new String(infoChar);
			info = info.substring(info.indexOf('=') + 1);
			if (info != null)
				progress = Integer.parseInt(info.trim());
		} catch (Exception e) {
			Logging.e("SPEECH_TtsMscEngine", "getProgress", e);
		}

		return progress;
	}

	private boolean pumpAudio(IMscTtsListener listener) {
		boolean retval = false;
		// The status is reset before the loop so a finished status left from an earlier session
		// cannot end this one at once.
		sessionInfo.setQttsSynthStatus(0);
		do {
			// Synth status 2 ends the loop; it counts as success only with no stop and a zero
			// error code.
			if (sessionInfo.getQttsSynthStatus() == 2)
				break;
			if (stopped)
				break;
			if (sessionInfo.getQttsErrCode() != 0) 
				break;

			// The native call updates sessionInfo, so the next pass sees the new status and error
			// code. A null chunk is skipped, but the loop still waits 40 ms.
			byte[] audio = MSC.QTTSAudioGet(sessionHandle, sessionInfo);
			
			if (audio !=null  && listener != null && !stopped) {
			    // A listener returning false ends the pump, which then fails unless the status
			    // already reached 2.
			    if(!listener.onAudioGet(audio, getProgress())){
					Logging.d("SPEECH_TtsMscEngine", "AudioGet onAudioGet false");
					break;
			    }
			}

			// An interrupt is printed and the loop continues, so only stop() or the status ends it
			// early.
			try {
				Thread.sleep(40L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (true);

		if (sessionInfo.getQttsSynthStatus() == 2 && !stopped
				&& sessionInfo.getQttsErrCode() == 0) {
			retval = true;
		}
		else {
			Logging.d("SPEECH_TtsMscEngine", "AudioGet Error="
					+ sessionInfo.getQttsErrCode());
		}
		return retval;
	}

	private boolean putText(String text) {
		boolean retval = false;
		putTextErrorCode = 0;
		// Null or empty text returns false without a native call, leaving putTextErrorCode 0 so
		// speak() falls back to the session error code.
		if (text != null && text.length() != 0) {
			int errorCode = 0;
			try {
				byte textbytes[] = text.getBytes("GB2312");
				errorCode = MSC.QTTSTextPut(sessionHandle, textbytes);
				putTextErrorCode = errorCode;
				Logging.d("SPEECH_TtsMscEngine", "QTTSTextPut Error Code = "
						+ errorCode);
			} catch (UnsupportedEncodingException ue) {
				ue.printStackTrace();
			}

			if (errorCode == 0)
				retval = true;
		}
		return retval;
	}

	/**
	 * Asks the native session for the named parameter; a nonzero native code leaves the result at
	 * 0.
	 */
	private int getTrafficFlow(String key) {
		int retval = 0;
		// Fresh 256-byte buffer; trailing zero bytes are trimmed before the parse, which returns 0
		// on failure.
		byte buffer[] = new byte[256];
		sessionInfo.buffer = buffer;
		int errorCode = MSC.QTTSGetParam(sessionHandle, key.getBytes(),
				sessionInfo);
		String value = new String(sessionInfo.buffer).trim();
		try {
			if (errorCode == 0)
				retval = Integer.parseInt(value);
		} catch (Exception e) {
			Logging.e("SPEECH_TtsMscEngine", "", e);
			return retval;
		}
		Logging.i("SPEECH_TtsMscEngine", key
				+ " getTrafficFlow ===" + value);
		return retval;
	}

	/**
	 * Returns true when there is no handle; otherwise it returns true only if QTTSSessionEnd
	 * returns 0.
	 */
	private boolean endSession() {
		boolean result = true;
		if (sessionHandle != null) {
			Logging.d("SPEECH_TtsMscEngine", "QTTSSessionEnd into");
			int sessionEndCode = MSC.QTTSSessionEnd(sessionHandle, null);
			if (sessionEndCode != 0)
				Logging.d("SPEECH_TtsMscEngine",
						"QTTSSessionEnd Error Code = " + sessionEndCode);
			else
				Logging.d("SPEECH_TtsMscEngine", "QTTSSessionEnd end");
			if (sessionEndCode != 0)
				result = false;
		}
		return result;
	}

	@Override
	public final void destory() {
		// The flag is cleared before QTTSFini, so even a failed fini makes the next speak() run
		// QTTSInit again.
		if (initialized) {
			initialized = false;
			Logging.d("SPEECH_TtsMscEngine", "QTTSFini begin");
			int QTTSFint = MSC.QTTSFini();
			if (QTTSFint != 0)
				Logging
						.d("SPEECH_TtsMscEngine", "QTTSFini Error Code = "
								+ QTTSFint);
			else
				Logging.d("SPEECH_TtsMscEngine", "QTTSFini end");
		}
	}

	@Override
	public final synchronized int speak(String text, IMscTtsListener listener,
			int mode) {
		int errorCode;
		// Cleared at entry, so a stop() issued before this call has no effect on it.
		stopped = false;
		boolean flg = true;
		// Init runs once until destory(). A null config or failed QTTSInit leaves initialized
		// false, and the call takes the error path.
		if (!initialized) {
			if (config == null)
				Logging.e("SPEECH_TtsMscEngine", "QTTSInit config null");
			else {
				String params_init = config.getInitParam(voiceName,
						timeoutMs);
				Logging.d("SPEECH_TtsMscEngine", "QTTSInit params = "
						+ params_init);
				int QTTSinit = MSC.QTTSInit(params_init.getBytes());
				if (QTTSinit == 0) {
					Logging.d("SPEECH_TtsMscEngine", "QTTSInit end ");
					initialized = true;
				} else {
					Logging.e("SPEECH_TtsMscEngine", "QTTSInit error="
							+ QTTSinit);
					initialized = false;
				}
			}
		}
		flg = initialized;
		if (!flg) {
			flg = false;
		} else {
			// Mode 0 appends ssm=0 to the config's session parameters; any other mode appends
			// ssm=1.
			String params_session_begin = config.getSessionParam(
					voiceName, timeoutMs)
					+ ','
					+ ((mode == 0) ? "ssm=0" : "ssm=1");
			Logging.d("SPEECH_TtsMscEngine", "QTTSSessionBegin params="
					+ params_session_begin);
			sessionHandle = MSC.QTTSSessionBegin(params_session_begin.getBytes(),
					sessionInfo);
			// A null handle or a nonzero error code means the session did not begin.
			if (sessionHandle == null || sessionInfo.getQttsErrCode() != 0) {
				Logging.e("SPEECH_TtsMscEngine",
						"QTTSSessionBegin Error ="
								+ sessionInfo.getQttsErrCode());
				flg = false;
			} else {
				Logging.d("SPEECH_TtsMscEngine", "QTTSSessionBegin end");
			}
		}

		if (flg && !stopped) {
			// A failed put, or a stop during it, ends the session with the put error code, or with
			// the session error code when the put reported none.
			if (!putText(text) || stopped) {
				errorCode = putTextErrorCode != 0 ? putTextErrorCode
						: sessionInfo.getQttsErrCode();
				endSession();
			} else  {
				// A failed pump returns the session error code, which can be 0 when stopped or
				// declined by the listener.
				if (!pumpAudio(listener)) {
				    errorCode = sessionInfo.getQttsErrCode();
				}
				else {
				    errorCode = 0;
				}
			    // Counters are read while the session is still open and handed to the listener as
			    // up, then down.
			    int downFlow = getTrafficFlow("downflow\0");
			    int upFlow = getTrafficFlow("upflow\0");
			    if(listener != null){
			         listener.onLastTrafficFlow(upFlow, downFlow);
			    }
			    endSession();
			} 
		} else {
			// An init or begin failure, or a stop before the text is put, returns the session
			// error code and still calls endSession.
			errorCode = sessionInfo.getQttsErrCode();
			endSession();
		}
		return errorCode;
	}

	@Override
	public final void stop() {
		Logging.e("SPEECH_TtsMscEngine", "stop");
		// Only sets the flag. The pump sees it within about 40 ms, and speak() then ends the
		// session.
		stopped = true;
	}
}
