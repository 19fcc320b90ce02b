/*
 * Runs the recognizer's worker loop. Messages posted by the owning MscRecognizer are queued here
 * and taken one at a time on this thread, and each is dispatched on its type to engine calls for
 * init, session begin, audio writes, end of audio, abort, uploads, search and downloads. The
 * owner's fields (activeEngine, engine, evaluateEngine, session, listener, status, hasResult) are
 * shared state that this loop reads and writes, and outcomes go back through the owner's listener.
 * A session runs SESSBEGIN, then AUDIOWRITE messages, then AUDIOEND, which polls for the final
 * result and ends the engine session; ABORT ends it early.
 */
package com.iflytek.yd.speech.msc.engine;

import com.iflytek.yd.speech.msc.interfaces.IMscCallback;
import com.iflytek.yd.speech.msc.interfaces.MscResultStatus;
import com.iflytek.yd.speech.msc.interfaces.MscUploadType;
import com.iflytek.yd.speech.vad.VadFileLog;
import com.iflytek.yd.util.StringUtil;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.thread.BaseThread;

import java.util.concurrent.LinkedBlockingQueue;

final class MessageProcessThread extends BaseThread {
	/**
	 * Unbounded FIFO of Message2 items. postMessage adds to it from any thread, and threadProc
	 * blocks on take(), so messages are handled strictly in posting order.
	 */
	LinkedBlockingQueue messageQueue = new LinkedBlockingQueue();
	/**
	 * After AUDIOEND, 1 or 2 choose the 'user abort' or 'app abort' text for sessionEnd. ABORT
	 * uses 'app abort' for 2 and 'user abort' otherwise. It is only changed through
	 * setAbortReason, so it carries over to later sessions.
	 */
	private int abortReason;
	final MscRecognizer owner;

	private MessageProcessThread(MscRecognizer recognizer) {
		owner = recognizer;
	}

	/**
	 * The byte argument is ignored; it only gives callers a non-private constructor.
	 */
	MessageProcessThread(MscRecognizer recognizer, byte unused) {
		this(recognizer);
	}

	/**
	 * Copies the engine's loginid and sid parameters into the stats only while no session id is
	 * stored, so the first non-empty sid sticks. It is called before results or errors are
	 * reported.
	 */
	private void loadSessionIds() {
		if (StringUtil.isEmpty(owner.session.getSessionId())) {
			owner.session.setSessionKey(owner.activeEngine
					.getSessionParams("loginid"));
			owner.session.setSessionId(owner.activeEngine
					.getSessionParams("sid"));
		}
	}

	/**
	 * Polls the engine once. A partial result is timestamped and sent with isLast false. The final
	 * result loads the session ids, is sent with isLast true and finishes recognition. It returns
	 * false only for the error status; any other status, such as no result yet, returns true so
	 * polling continues.
	 */
	private boolean handleResult() {
		MscResultStatus resultStatus = owner.activeEngine.getResultStatus();
		switch (resultStatus) {
		case hasResult:
			owner.session.markResult();
			if (owner.listener != null)
				owner.listener
						.onResult(owner.activeEngine.getResult(), false);
			return true;
		case resultOver:
			loadSessionIds();
			owner.session.markResult();

			if (owner.listener != null) {
				owner.listener.onResult(
						owner.activeEngine.getResult(), true);
			}
			owner.finishRecognize();
			return true;
		case error:
			return false;
		}
		return true;
	}

	/**
	 * Drops every pending message without processing it.
	 */
	public final void clearMessages() {
		while (!messageQueue.isEmpty())
			messageQueue.remove();
	}

	public final void setAbortReason(int reason) {
		abortReason = reason;
	}

	public final boolean postMessage(Message2 message) {
		return messageQueue.add(message);
	}

	@Override
	protected final void threadProc() {
		// Runs the loop at the highest thread priority.
		setPriority(Thread.MAX_PRIORITY);
		while (true) {
			Message2 msg;
			// running is checked once per message, before blocking on take(). When it is false,
			// the active session is ended with an empty reason and the thread exits.
			if (!running) {
				owner.activeEngine.sessionEnd("");
				return;
			}
			try {
				msg = (Message2) messageQueue.take();
				if (msg == null) {
					continue;
				}
			} catch (InterruptedException ex) {
				Logging.w("SPEECH_MscRecognizer",
						"MessageProcessThread queueMessage.take() error", ex);
				continue;
			}
			switch (msg.type) {
			default:
				continue;

			// Tears down: stops owner.processThread, releases resources, uninitializes both
			// engines and clears the global MSC callback.
			case UNINIT:
				owner.processThread.stop(0);
				owner.releaseResources();
				owner.engine.unInitialize();
				owner.evaluateEngine.unInitialize();
				MscEngine.setCallback((IMscCallback) null);
				continue;
			case SESSBEGIN:
				String config = (String) msg.data;
				String slot = (String) msg.payload;
				// On success, the begin time is recorded, the listener is notified and a non-null
				// slot text is sent to the engine. On failure, the error is reported and status
				// returns to INITED so a new session can begin.
				if (owner.activeEngine.sessionBegin(config, slot, owner.sampleRate)) {
					owner.session.markSessionBegin();
					if (owner.listener != null) {
						owner.listener.onSessionBegin();
					}
					// 把slot传过去
					if (slot != null) {
						owner.activeEngine
								.putText(slot, null);
					}
				} else {
					owner.errDetail = "onAsrBegin-sessionBegin failure";
					if (owner.listener != null) {
						owner.listener
								.onError(owner.activeEngine
										.getErrorCode());
					}
					owner.setStatus(RecognizerStatus.INITED);
				}
				continue;
			case AUDIOEND:
				// Records the last-audio time and tells the engine input is over before polling
				// for the final result.
				loadSessionIds();
				owner.session.markLastAudio();
				if (!owner.activeEngine.endPutData()) {
					owner.errDetail = "onAsrEnd-mAsrEngine.endPutData()";
					if (owner.listener != null)
						owner.listener
								.onError(owner.activeEngine
										.getErrorCode());
				} else {
					long startTime = System.currentTimeMillis();
					// poll for results until done, aborted or timed out
					while (!owner.hasResult && running
							&& owner.status != RecognizerStatus.ABORT) {
						if (handleResult()) {
							// The timeout is checked only after a successful poll, counting from
							// just after endPutData. For example, a poll 20040 ms after startTime
							// reports 800004 and stops polling.
							if (System.currentTimeMillis() - startTime > 20000L) {
								owner.errDetail = "onAsrEnd-GetResult timeout! 15s";
								Logging.i("SPEECH_MscRecognizer",
										owner.errDetail);
								if (owner.listener != null) {
									loadSessionIds();
									owner.listener
											.onError(800004);
								}
								break;
							}
							sleep(40);
						} else {
							owner.errDetail = "onAsrEnd-error==mAsrEngine.hasResult()";
							if (owner.listener != null) {
								loadSessionIds();
								owner.listener
										.onError(owner.activeEngine
												.getErrorCode());
							}
							break;
						}
					}
				}
				// Every AUDIOEND path reaches this point, whether it succeeded, failed or timed
				// out. The stats JSON goes to the engine as sessinfo, the traffic counters go to
				// the listener, and then the session ends.
				owner.activeEngine.setSessionParams("sessinfo",
						owner.session.toJson());
				if (owner.listener != null) {
					owner.listener.setLastTrafficFlow(
							owner.activeEngine.getUpTrafficFlow(),
							owner.activeEngine.getDownTrafficFlow());
				}
				Logging.i("SPEECH_MscRecognizer", "clear done");
				// Any abortReason other than 1 or 2 ends the session with just a NUL character.
				if (abortReason == 1) {
					owner.activeEngine.sessionEnd("user abort\0");
				} else if (abortReason == 2) {
					owner.activeEngine.sessionEnd("app abort\0");
				} else {
					owner.activeEngine.sessionEnd("\0");
				}

				// Messages queued during the session, such as late AUDIOWRITE buffers, are
				// discarded so they never reach the ended session.
				try {
					while (!messageQueue.isEmpty())
						messageQueue.remove();
				} catch (Exception e) {
					Logging.i("SPEECH_MscRecognizer", "clear Exception!");
				}
				Logging.i("SPEECH_MscRecognizer", "clear done");
				owner.setStatus(RecognizerStatus.INITED);

				continue;
			case ABORT:
				// Abort first drops all pending messages. It sends sessinfo only if a result was
				// ever received, then ends the session.
				while (!messageQueue.isEmpty()) {
					messageQueue.remove();
				}
				if (owner.session.isResultReceived())
					owner.activeEngine.setSessionParams(
							"sessinfo", owner.session.toJson());
				if (owner.listener != null) {
					owner.listener.setLastTrafficFlow(
							owner.activeEngine.getUpTrafficFlow(),
							owner.activeEngine.getDownTrafficFlow());
				}
				// Only 2 gives 'app abort'; 0, 1 or any other value ends as a user abort.
				if (abortReason == 2) {
					owner.activeEngine.sessionEnd("app abort\0");
				}
				else {
					owner.activeEngine.sessionEnd("user abort\0");
				}
				owner.setStatus(RecognizerStatus.INITED);
				continue;
			case INIT:
				// Initialization happens only from UNINIT, so a repeated INIT is ignored. Status
				// becomes INITED before the engines initialize and stays INITED even when
				// initialize returns false; a false result is only reported through onInitFinish.
				if (owner.getStatus() == RecognizerStatus.UNINIT) {
					owner.setStatus(RecognizerStatus.INITED);
					boolean bInit = owner.engine.initialize(owner.initParam, owner.timeout);
					owner.evaluateEngine.initialize(owner.initParam, owner.timeout);
					if (owner.listener != null) {
						owner.listener.onInitFinish(bInit);
					}
				}
				continue;

			case REINIT:
				// Skipped with an error log unless status is INITED.
				if (RecognizerStatus.INITED != owner.getStatus()) {
					Logging.e("SPEECH_MscRecognizer",
							"onAsrReinit not INITED status");
					continue;
				}

				// Both engines are torn down and reinitialized with the stored params, but only
				// the main engine's result is reported.
				owner.engine.unInitialize();
				owner.evaluateEngine.unInitialize();
				boolean bInit = owner.engine
						.initialize(owner.initParam, owner.timeout);
				owner.evaluateEngine.initialize(owner.initParam, owner.timeout);
				Logging.e("SPEECH_MscRecognizer",
						"mMscAsrEngine return " + bInit);
				if (owner.listener != null)
					owner.listener.onInitFinish(bInit);
				continue;

			case DOWNLOADDATA:
				byte downloadResult[];
				String downloadType = (String) msg.data;
				downloadResult = owner.engine
						.downloadMspData(downloadType);

				// A null download means failure and reports the engine error code; otherwise the
				// bytes are passed on with code 0.
				if (downloadResult == null)
					owner.listener
							.onDownloadResult(
									null,
									owner.engine.getErrorCode());
				else
					owner.listener.onDownloadResult(
							downloadResult, 0);
				owner.setStatus(RecognizerStatus.INITED);
				continue;

			case TEXT_SEARCH:
				byte searchResult[];
				String searchType = (String) msg.data;
				String keywordText = (String) msg.payload;
				searchResult = owner.engine.mspSearch(searchType, keywordText,
						owner.sampleRate);
				// A null search result means failure and reports the engine error code; otherwise
				// the bytes are passed on with code 0.
				if (searchResult == null)
					owner.listener
							.onSearchResult(
									null,
									owner.engine.getErrorCode());
				else
					owner.listener.onSearchResult(
							searchResult, 0);
				owner.setStatus(RecognizerStatus.INITED);
				continue;

			case UPLOADCANTONESE:
				String cantoneseDataName;
				cantoneseDataName = (String) msg.data;
				MscUploadType cantoneseUploadType = MscUploadType.contact;
				// A data name equal to userword's string selects the userword type; any other
				// name, null included, uploads contacts.
				if (MscUploadType.userword.toString().equals(cantoneseDataName))
					cantoneseUploadType = MscUploadType.userword;
				if (owner.engine
						.uploadCantoneseData(cantoneseUploadType))
					owner.listener.onUploadResult(
							owner.engine.getGrammar(), cantoneseDataName, 0,
							1);
				else
					owner.listener
							.onUploadResult(
									null,
									cantoneseDataName,
									owner.engine.getErrorCode(),
									1);
				owner.setStatus(RecognizerStatus.INITED);
				continue;

			case UPLOADUSERDATA:
				String[] words;
				String dataName;
				int mode;
				words = (String[]) msg.data;
				dataName = (String) msg.payload;
				// msg.extra must hold an Integer, since it is unboxed here.
				mode = ((Integer) msg.extra).intValue();
				MscUploadType uploadType = MscUploadType.contact;
				if (MscUploadType.userword.toString().equals(dataName))
					uploadType = MscUploadType.userword;
				String uploadString;
				// The owner builds the upload text from the words for the chosen type.
				uploadString = MscRecognizer.getUploadString(words, uploadType);
				if (owner.engine.uploadMspData(uploadString,
						uploadType, mode))
					owner.listener.onUploadResult(
							owner.engine.getGrammar(), dataName,
							owner.engine.getErrorCode(), mode);
				else
					owner.listener.onUploadResult(
							null, dataName,
							owner.engine.getErrorCode(), mode);
				owner.setStatus(RecognizerStatus.INITED);
				continue;

			case AUDIOWRITE:
				byte audio[] = (byte[]) msg.data;
				// payload is the count of bytes in audio to send.
				int length = ((Integer) msg.payload).intValue();

				// Audio is dropped when status is INITED or ABORT, or once the final result has
				// arrived.
				if (owner.status == RecognizerStatus.INITED
						|| owner.status == RecognizerStatus.ABORT
						|| owner.hasResult)
					continue;
				// Only the first write of a session sets the first-audio time.
				owner.session.markFirstAudio();

				// Each accepted buffer is logged to the VAD file and followed by one result poll,
				// so partial results arrive while audio flows. A send failure or error status
				// reports the error and aborts with reason 1.
				if (owner.activeEngine.putAudioData(audio, length)) {
					VadFileLog.writeVadSent(audio);
					if (!handleResult()) {
						owner.errDetail = "PutData-error == mAsrEngine.hasResult()";
						if (owner.listener != null) {
							loadSessionIds();
							owner.listener
									.onError(owner.activeEngine
											.getErrorCode());
						}
						owner.abortRecognize(1);
					}
				} else {
					owner.errDetail = "onSendFailure";
					loadSessionIds();
					if (owner.listener != null)
						owner.listener.onError(owner.activeEngine
								.getErrorCode());
					owner.abortRecognize(1);
				}
				continue;
			}
		}
	}
}
