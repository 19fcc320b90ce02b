/*
 * Single consumer of the recognizer's command queue: it blocks on take and runs each Command
 * against the recognizer's accessor, moving the shared status through changeStatus around each
 * engine call. It keeps the resource path and parameter from the last init command so checkAndInit
 * can redo the init lazily before grammar, lexicon or recognition work, and on command 6 after a
 * release. Completion and error callbacks therefore arrive on this thread, one command at a time.
 */
package com.iflytek.yd.speech.aitalk.recognizer;

import com.iflytek.yd.speech.aitalk.interfaces.AitalkLangType;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;
import com.iflytek.yd.util.thread.BaseThread;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 听写引擎工作线程。
 * 
 */
final class CommandThread extends BaseThread {
	/**
	 * 命令消息队列。
	 */
	private LinkedBlockingQueue commandQueue;

	/**
	 * 所属识别器。
	 */
	private final AitalkRecognizer recognizer;

	/**
	 * 初始化引擎的参数。
	 */
	private int engineParam;

	/**
	 * 资源文件的路径。
	 */
	private String resourcePath;

	/**
	 * 清空队列中所有消息。
	 */
	public final void clearQueue() {
		while (!commandQueue.isEmpty()) {
			commandQueue.remove();
		}
	}

	/**
	 * 添加消息到队列
	 * @param command 命令对象。
	 */
	public final void enqueue(Command command) {
		// The queue is unbounded, so adding never blocks the calling thread.
		commandQueue.add(command);
	}

	/**
	 * 线程逻辑。
	 */
	@Override
	protected final void threadProc() {
		// An interrupt during take is caught below, and the loop then checks the inherited running
		// flag again before waiting for the next command.
		while (running) {
			try {
				Command msg = (Command) commandQueue.take();
				switch (msg.type) {
				case 1:
					// 在线程中初始化。
					{
						LoggingTime.i("SPEECH_AitalkRecognizer", "onInitAitalk begin ");
						recognizer.changeStatus(EngineState.Initiating);
						recognizer.langType = (AitalkLangType) msg.payload1;
						// Kept on the thread so checkAndInit can repeat this exact init after a
						// later release.
						this.resourcePath = (String) msg.payload2;
						this.engineParam = msg.requestId;

						// 开始执行Init
						recognizer.accessor.destroy();
						int iRet = recognizer.accessor.initEngine(recognizer.context,
								recognizer.langType, this.resourcePath, this.engineParam);
						if (0 != iRet) {
							recognizer.changeStatus(EngineState.Uninit);
						} else {
							recognizer.changeStatus(EngineState.Idle);
						}
						// The raw return code is reported whether the init succeeded or not.
						if (null != recognizer.initListener) {
							recognizer.initListener.onInitFinish(iRet);
						}
						LoggingTime.i("SPEECH_AitalkRecognizer", "onInitAitalk end ");
					}
					break;
				case 2:
					// 构建语法。
					{
						// 如果尚未初始化，且初始化参数合法，则初始化。
						checkAndInit();

						LoggingTime.i("SPEECH_AitalkRecognizer", "onBuildGrammar begin ");
						byte[] pAudioLinkData = (byte[]) msg.payload1;
						String pAudioTag = (String) msg.payload2;
						int nAudioLength = msg.requestId;

						int ret = -1;

						// Building is allowed only from Idle; otherwise the accessor is not called
						// and the listener receives ret -1.
						if (recognizer.changeStatus(EngineState.Building)) {
							ret = recognizer.accessor.buildGrammar(pAudioLinkData, pAudioTag);
							recognizer.changeStatus(EngineState.Idle);
						}
						if (null != recognizer.initListener) {
							// The grammar count queued as requestId is echoed back here.
							recognizer.initListener.onBuildFinish(nAudioLength, ret, pAudioTag);
						}
						LoggingTime.i("SPEECH_AitalkRecognizer", "onBuildGrammar end " + ret);
					}
					break;
				case 3:
					// 构建词表。
					{
						// 如果尚未初始化，且初始化参数合法，则初始化。
						checkAndInit();

						LoggingTime.i("SPEECH_AitalkRecognizer", "onAddLexicon begin ");
						String lexiName = (String) msg.payload1;
						String[] translations = (String[]) msg.payload2;
						String[] phones = (String[]) msg.payload3;
						String payload = (String) msg.payload4;
						int lexiconCount = msg.requestId;
						int lexiconId = msg.lexiconId;

						int ret = -1;
						if (recognizer.changeStatus(EngineState.Building)) {
							ret = recognizer.accessor.addLexicon(lexiName, translations,
									lexiconCount, phones, payload);
							recognizer.changeStatus(EngineState.Idle);
						}
						if (null != recognizer.initListener) {
							// The caller's lexiconId comes back here, not the count passed to the
							// engine.
							recognizer.initListener.onAddLexiconFinish(lexiconId, ret, payload);
						}
						LoggingTime.i("SPEECH_AitalkRecognizer", "onAddLexicon end ");
					}
					
					break;
				case 4:
					// 开始识别。
					{
						// 如果尚未初始化，且初始化参数合法，则初始化。
						checkAndInit();
						LoggingTime.i("SPEECH_AitalkRecognizer", "onStartAitalk begin ");
						String param = (String) msg.payload1;
						String startTag = (String) msg.payload2;
						// Chosen before the transition: 800016 when the engine is still Uninit
						// after checkAndInit, 800014 for any other refusal.
						int errType = 800014;
						if(EngineState.Uninit == recognizer.status){
							errType = 800016;
						}
						
						if (recognizer.changeStatus(EngineState.Running)) {
							// Recognition runs at priority 2 and drops back to 5 afterwards;
							// endData on the caller's thread may raise it to 10 meanwhile.
							setPriority(2);
							recognizer.accessor.startTalk(param, recognizer.innerListener, startTag);
							setPriority(5);
							recognizer.changeStatus(EngineState.Idle);
						} else {
							// extendListener was stored by startTalk before this command was
							// queued.
							recognizer.extendListener.onError(errType);
						}
						LoggingTime.i("SPEECH_AitalkRecognizer", "onStartAitalk end ");
					}
					break;
				case 5:
					// 资源释放
					LoggingTime.i("SPEECH_AitalkRecognizer", "onReleaseAitalk begin ");
					// The engine is destroyed only when Uninit is accepted, that is from Idle or
					// Uninit.
					if (recognizer.changeStatus(EngineState.Uninit)) {
						recognizer.accessor.destroy();
					}
					LoggingTime.i("SPEECH_AitalkRecognizer", "onReleaseAitalk end ");
					break;
				case 6:
					// 回到前台，尝试在位初始化
					checkAndInit();
					break;
				default:
					LoggingTime.e("SPEECH_AitalkRecognizer", "processMessage error " + msg.type);
					break;
				}
			} catch (InterruptedException e) {
				Logging.i("SPEECH_AitalkRecognizer", "threadProc exit InterruptedException");
			}
		}
	}

	/* 在位初始化逻辑。 */
	private void checkAndInit() {
		// Uses the path and parameter saved by the last command 1; if none has run, they are still
		// null and 0.
		if (this.recognizer.status == EngineState.Uninit) {
			LoggingTime.i("SPEECH_AitalkRecognizer", "checkAndInit begin ");
			recognizer.changeStatus(EngineState.Initiating);
			int iRet = recognizer.accessor.initEngine(this.recognizer.context,
					this.recognizer.langType, this.resourcePath, this.engineParam);
			if (0 != iRet) {
				recognizer.changeStatus(EngineState.Uninit);
			} else {
				recognizer.changeStatus(EngineState.Idle);
				// Reapplied because the freshly initialized engine does not carry the settings
				// made on the recognizer earlier.
				recognizer.accessor.setInputType(recognizer.inputType);
				recognizer.accessor.setPitchEnable(recognizer.pitchEnabled);
			}
			LoggingTime.i("SPEECH_AitalkRecognizer", "checkAndInit end ");
		}
	}

	CommandThread(AitalkRecognizer r) {
		super();
		this.commandQueue = new LinkedBlockingQueue();
		this.recognizer = r;
	}
}
