/*
 * Wraps an IAitalkAccessor so that slow engine work runs on one CommandThread worker, while audio
 * feeding, stopping and settings go straight to the accessor on the caller's thread. initEngine,
 * buildGrammar, addLexicon, startTalk and the two activity hooks each become a typed Command (1
 * init, 2 grammar, 3 lexicon, 4 start, 5 release, 6 re-init check) that the worker runs in arrival
 * order. The engine state lives in status, which after construction is changed only through the
 * synchronized changeStatus. appendData and endData read status to decide whether audio is
 * accepted. initEngine must run first, because it is the only method that creates the worker.
 */
package com.iflytek.yd.speech.aitalk.recognizer;

import android.content.Context;
import android.os.SystemClock;

import com.iflytek.yd.aitalk.AitalkResource;
import com.iflytek.yd.speech.aitalk.interfaces.AitalkLangType;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkAccessor;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkInitListener;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkListener;
import com.iflytek.yd.speech.aitalk.interfaces.IAitalkRecognizer;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;

public final class AitalkRecognizer implements IAitalkRecognizer {
	/**
	 * Context。
	 */
	Context context;

	/**
	 * 初始化监听器。
	 */
	IAitalkInitListener initListener;

	/**
	 * 语种类型。
	 */
	AitalkLangType langType;

	/**
	 * 识别监听器。
	 */
	IAitalkListener extendListener;

	/**
	 * 识别监听器的代理。
	 */
	IAitalkListener innerListener;

	/**
	 * Engine的状态，默认Uninit。
	 */
	EngineState status;

	/**
	 * 识别Engine的访问接口。
	 */
	IAitalkAccessor accessor;

	/**
	 * 输入模式
	 */
	int inputType;

	/**
	 * 是否返回音量
	 */
	boolean pitchEnabled;

	/**
	 * 工作线程
	 */
	private CommandThread worker;

	@Override
	@SuppressWarnings("boxing")
	public final void addLexicon(int lexiconId, String name, String[] lexicon, int lexiconCount,
			String[] requests, String tag) {
		/* Add它所有任务到线程队列。 */
		if (null != accessor && null != worker) {
			// Commands go through the queue, so a lexicon added right after initEngine is built
			// only after that init has finished on the worker.
			Command msg = new Command(this);
			msg.type = 3;
			msg.payload1 = name;
			msg.payload2 = lexicon;
			msg.payload3 = requests;
			msg.payload4 = tag;
			// The count travels in requestId and goes to accessor.addLexicon, while lexiconId is
			// carried separately and only echoed back through onAddLexiconFinish.
			msg.requestId = lexiconCount;
			msg.lexiconId = lexiconId;
			worker.enqueue(msg);
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "addLexicon NULL mAitalkAccessor");
		}
	}

	@Override
	public final int appendData(byte[] data, int dataLength) {
		int ret = 0;
		// Audio is accepted only while the worker is inside a recognition (status Running, set
		// when it handles command 4); any other state returns -1 without touching the accessor.
		if (EngineState.Running == status) {
			ret = accessor.appendData(data, dataLength);
			if (0 != ret) {
				Logging.e("SPEECH_AitalkRecognizer", "appendData  ret" + ret);
			}
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "appendData  mStatus error." + status);
			ret = -1;
		}
		return ret;
	}

	@Override
	@SuppressWarnings("boxing")
	public final void buildGrammar(int grammarCount, byte[] grammar, String grammarTag) {
		/* 添加它所有任务到线程队列。 */
		if (null != accessor && null != worker) {
			Command msg = new Command(this);
			msg.type = 2;
			msg.payload1 = grammar;
			msg.payload2 = grammarTag;
			// grammarCount is not passed to the engine; the worker hands it back as the first
			// argument of onBuildFinish so the caller can match the callback to this request.
			msg.requestId = grammarCount;
			worker.enqueue(msg);
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "bulidGrammar NULL mAitalkAccessor");
		}
	}

	@Override
	public final int checkResouce(String filePath, int res) {
		// Uses its own short-lived AitalkResource, closed straight away, so it works whatever
		// state the engine is in.
		AitalkResource mAitalkResource = new AitalkResource(context);
		int result = mAitalkResource.setResourceFile(filePath, res);
		mAitalkResource.close();
		return result;
	}

	@Override
	public final void destroy() {
		if (null != worker) {
			// Queued commands are discarded before the thread is stopped and the accessor
			// destroyed below.
			worker.clearQueue();
			worker.stop(0);
			worker = null;
		}

		if (null != accessor) {
			accessor.destroy();
			accessor = null;
		}

		initListener = null;
		extendListener = null;
	}

	@Override
	public final int endData() {
		int result = 0;
		if (EngineState.Running == status) {
			// 提高应用优先级
			worker.setPriority(10);
			result = accessor.endData();
			Logging.e("SPEECH_AitalkRecognizer", "endData ret=" + result);
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "endData  mStatus error." + status);
			result = -1;
		}
		return result;
	}

	@Override
	public final AitalkLangType getAitalkLangType() {
		return langType;
	}

	@Override
	@SuppressWarnings("boxing")
	public final void initEngine(AitalkLangType langType, String resourcePath, int requestId,
			IAitalkInitListener initListener) {
		// 没有线程则开启工作线程。
		if (null == worker) {
			// The worker is created even when the accessor is null, so later queued calls that
			// check both fields log and drop the request.
			worker = new CommandThread(this);
			worker.setName("Aitalk4RunThread");
			worker.start();
		}

		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "initEngine NULL mAitalkAccessor");
		} else {
			// 保存初始化监听器，当初始化结束后进行回调。
			this.initListener = initListener;

			// 构建消息并添加到队列中
			Command msg = new Command(this);
			// The worker runs the init, then reports the engine's return code to the listener
			// saved above.
			msg.type = 1;
			msg.payload1 = langType;
			msg.payload2 = resourcePath;
			msg.requestId = requestId;
			worker.enqueue(msg);
		}
	}

	/**
	 * 创建AitalkRecognizer对象。
	 * 
	 * @param context
	 *            上下文
	 */
	public AitalkRecognizer(Context context, int retMsgType) {
		super();
		this.innerListener = new RecognizerListener(this);
		this.status = EngineState.Uninit;
		this.langType = AitalkLangType.Chinese;
		this.context = context;

		status = EngineState.Uninit;
		// Only message type 5 yields an accessor; with any other value most entry points log and
		// return -1 or do nothing.
		if (5 == retMsgType) {
			accessor = new AitalkAccessor();
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "AitalkRecognizer ERROR TYPE=" + retMsgType);
			accessor = null;
		}
	}

	@Override
	public final boolean isIdle() {
		Logging.i("SPEECH_AitalkRecognizer", "isIdle " + status);
		return EngineState.Idle == status;
	}

	@Override
	public final boolean isInited() {
		// True for every state but Uninit, so it is already true while an init is still in
		// progress (Initiating).
		return EngineState.Uninit != status;
	}

	@Override
	public final boolean isRunning() {
		Logging.i("SPEECH_AitalkRecognizer", "isRunning " + status);
		return EngineState.Running == status;
	}

	/* 由主线程触发的调用，投递到工作线程队列。 */
	@Override
	public final void onActivityCreate() {
		if (null != accessor && null != worker) {
			Command msg = new Command(this);
			// The worker re-runs init only if status is Uninit, for example after command 5 has
			// released the engine.
			msg.type = 6;
			worker.enqueue(msg);
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "releaseEngine NULL mAitalkAccessor");
		}
	}

	/* 由主线程触发的调用，投递到工作线程队列。 */
	@Override
	public final void onActivityDestroy() {
		if (null != accessor && null != worker) {
			Command msg = new Command(this);
			// The release succeeds only from Idle or Uninit, so it does not run while a
			// recognition or build is in progress.
			msg.type = 5;
			worker.enqueue(msg);
		} else {
			Logging.e("SPEECH_AitalkRecognizer", "releaseEngine NULL mAitalkAccessor");
		}
	}

	@Override
	public final void setHotWords(String type, String[] hotwordArray) {
		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "setHotWords NULL mAitalkAccessor");
		} else {
			accessor.setHotWords(type, hotwordArray);
		}
	}

	@Override
	public final int setInputType(int type) {
		// Stored even when the accessor call fails, so checkAndInit can reapply it after a lazy
		// re-init.
		inputType = type;
		int ret = 0;
		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "setInputType NULL mAitalkAccessor");
			ret = -1;
		} else {
			ret = accessor.setInputType(inputType);
		}
		return ret;
	}

	@Override
	public final int setPitchEnable(boolean enable) {
		this.pitchEnabled = enable;
		int ret = 0;
		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "setPitchEnable NULL mAitalkAccessor");
			ret = -1;
		} else {
			ret = accessor.setPitchEnable(this.pitchEnabled);
		}
		return ret;
	}

	@Override
	public final void setTempSceneItem(String ssbScene, String[] sceneNames, String tag) {
		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "setTempSceneItem NULL mAitalkAccessor");
		} else {
			accessor.setTempSceneItem(ssbScene, sceneNames, tag);
		}
	}

	@Override
	@SuppressWarnings("boxing")
	public final void startTalk(IAitalkListener listener, String pramaters, String startTag) {
		LoggingTime.d("SPEECH_AitalkRecognizer", "startTalk __1___");
		// 当处于初始化状态时，等待一定时间后继续执行。
		{
			// Waits at most 10 × 50 ms = 500 ms for a running init to finish before deciding.
			if (EngineState.Initiating == status) {
				for (int i = 0; i < 10; ++i) {
					SystemClock.sleep(50);
					if (EngineState.Initiating != status) {
						break;
					}
				}
				LoggingTime.d("SPEECH_AitalkRecognizer", "startTalk __1.1___wait init OK.");
			}
		}

		if (null != listener) {
			// Still Initiating after the wait, or busy building, counts as not ready and fails at
			// once with 800011.
			if (EngineState.Building == status || EngineState.Initiating == status) {
				Logging.i("SPEECH_AitalkRecognizer", "startTalk ERROR");
				listener.onError(800011);
			} else {
				if (null == worker) {
					Logging.e("SPEECH_AitalkRecognizer", "startTalk NULL worker");
					listener.onError(800011);
				} else if (EngineState.Running == status) {
					Logging.i("SPEECH_AitalkRecognizer", "startTalk ERROR_AITALK_BUSY");
					listener.onError(800011);
					// A second start during a recognition fails for the new caller and also stops
					// the session already running.
					accessor.stopTalk();
				} else {
					// Stored before the command is queued, because the worker's error path and
					// RecognizerListener both forward to extendListener.
					extendListener = listener;
					// 添加它所有任务到线程队列。
					Command msg = new Command(this);
					msg.type = 4;
					msg.payload1 = pramaters;
					msg.payload2 = startTag;
					worker.enqueue(msg);

					// 等待线程进入识别状态。
					SystemClock.sleep(50);
					LoggingTime.d("SPEECH_AitalkRecognizer", "startTalk __1.3___");
				}
			}
		} else {
			Logging.d("SPEECH_AitalkRecognizer", "startTalk __1.2___listener null");
		}
	}

	@Override
	public final void stopTalk() {
		if (null == accessor) {
			Logging.e("SPEECH_AitalkRecognizer", "stopTalk NULL mAitalkAccessor");
		} else {
			// Goes straight to the accessor instead of the queue, because the worker is occupied
			// inside accessor.startTalk for the whole recognition.
			accessor.stopTalk();
		}
	}

	/**
	 * 校验并切换引擎状态。
	 * 
	 * @param newStatus
	 *            目标状态。
	 * @return 切换的合法性。如果为合法状态，则返回TRUE，否则返回FALSE。
	 */
	final synchronized boolean changeStatus(EngineState newStatus) {
		// Rules: Initiating only from Idle or Uninit, Running and Building only from Idle, Idle
		// from any state but Uninit, and Uninit only from Idle or Uninit. For example, a request
		// for Running while status is Building returns false and leaves status unchanged.
		boolean result = false;
		Logging.d("SPEECH_AitalkRecognizer", "changeStatus " + status + " ==>" + newStatus);
		if (newStatus == EngineState.Initiating
				&& (status != EngineState.Idle && status != EngineState.Uninit)) {
			Logging.d("SPEECH_AitalkRecognizer", " changeStatus error " + status);
		} else if (newStatus == EngineState.Running && status != EngineState.Idle) {
			Logging.d("SPEECH_AitalkRecognizer", " changeStatus error " + status);
		} else if (newStatus == EngineState.Building && status != EngineState.Idle) {
			Logging.d("SPEECH_AitalkRecognizer", " changeStatus error " + status);
		} else if (newStatus == EngineState.Idle && status == EngineState.Uninit) {
			Logging.d("SPEECH_AitalkRecognizer", " changeStatus error " + status);
		} else if (newStatus == EngineState.Uninit) {
			// 卸载中的识别调用
			if (status == EngineState.Idle || status == EngineState.Uninit) {
				status = newStatus;
				result = true;
			} else {
				Logging.d("SPEECH_AitalkRecognizer", " changeStatus error " + status);
			}
		} else {
			status = newStatus;
			result = true;
		}
		return result;
	}

}
