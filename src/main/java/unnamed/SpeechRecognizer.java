/*
 * Runs one speech-recognition session at a time: PCM audio from a recorder is filtered for
 * all-zero chunks, passed through a VAD thread that tracks volume and speech endpoints, and
 * streamed into an MSC recognizer whose callbacks become listener events. Commands (start, stop,
 * abort, restart) are queued to RecognizerThread and handled there in order, audio chunks are
 * queued to VadThread, and MSC results and errors are posted to a Looper-backed CallbackHandler
 * that calls the listener. The shared state field moves Idle → BeginRecord → Recording → EndRecord
 * → WaitResult → Idle, and setState refuses transitions it does not allow. A voice session ends
 * when the final MSC result or an MSC error triggers notifyAbort, whose abort posts finishSession
 * to deliver the collected results or an error code. create must be called before getInstance.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.base.speech.interfaces.ViaAsrResult;
import com.iflytek.yd.speech.msc.factory.MscFactory;
import com.iflytek.yd.speech.msc.interfaces.IMscListener;
import com.iflytek.yd.speech.msc.interfaces.IMscRecognizer;
import com.iflytek.yd.speech.msc.interfaces.MscType;
import com.iflytek.yd.speech.vad.VadCheck;
import com.iflytek.yd.speech.vad.VadData;
import com.iflytek.yd.speech.vad.VadFileLog;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;
import com.iflytek.yd.util.system.ConnectionManager;
import com.iflytek.yd.util.thread.BaseThread;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.SpeechTrace.TraceModule;

/**
 * 这里是需要全局化的，我们只需要一个智能听写进行服务就OK.
 */
public class SpeechRecognizer implements Recognizer, AudioDataCallback {

    /**
     * Replaced by every call to create and handed to each new PcmRecorder as its audio callback;
     * getInstance throws until create has run once.
     */
    private static SpeechRecognizer instance;
    private VadCheck vadCheck;
    private PcmRecorder recorder;
    private AsrResultListener currentListener;
    private ConfigProvider config = null;
    /**
     * Read by all three worker threads and by callers of isRecognizing; every write in this class
     * goes through setState.
     */
    private State state = State.Idle;
    /**
     * Passed unchanged to every beginRecognize call; this class never assigns it.
     */
    private int engineFlag = 0;
    private int vadBeginTimeout = 5000;
    private int vadEndTimeout = Integer.MAX_VALUE;
    /**
     * Milliseconds, so 3600000 is one hour; onAudioData compares the recorder's elapsed time
     * against it, and startRecognition also hands it to the VAD.
     */
    private int speechTimeout = 3600000;
    /**
     * Copied from the intent extra "engine_type" (default 16) at each start; only isRestartAllowed
     * reads it.
     */
    private int engineType = 0;
    /**
     * Fallback error for finishSession, used only when mscErrorCode is not positive; both are
     * reset to 0 at each start.
     */
    private int pendingError = 0;
    private int mscErrorCode = 0;
    /**
     * Final results of the current voice session; clearResults and addResults lock on this list
     * itself, and finishSession hands this same list to the listener.
     */
    private List<ViaAsrResult> results = new ArrayList<>();
    /**
     * Set at each start and cleared by the first writeAudio, so the "first put audio" trace is
     * logged once per session.
     */
    private boolean firstAudio = false;
    private RecognizeSettings settings;
    private Context context;
    private RecognizerThread recognizerThread;
    private CallbackHandler callbackHandler;
    private IMscRecognizer mscRecognizer;
    private VadThread vadThread;
    private ConnectionManager connectionManager;
    private ResultParser resultParser;
    private Looper looper;
    /**
     * Receives MSC callbacks on whatever thread the MSC uses; onResult and onError only post
     * messages so the work runs on the callback thread, while onSearchResult calls the listener
     * directly on the calling thread.
     */
    private IMscListener mscListener = new IMscListener() {
        @Override
        public void onSearchResult(byte[] result, int errorCode) {
            // A null result leaves desResult null; together with the check below the listener then
            // gets (null, 800022) whatever errorCode the MSC passed.
            List<ViaAsrResult> desResult = null;
            if (result != null) {
                desResult = new ArrayList<ViaAsrResult>();
                resultParser.parse(result, desResult);
            }
            if (desResult != null && desResult.size() > 0) {
                // Tags only the first parsed result with the entry type that startTextSearch
                // stored in settings.
                byte mode = settings.getEntryType();
                desResult.get(0).setTextSearchMode(mode);
            }

            if (desResult == null || desResult.size() == 0) {
                errorCode = 800022;
            }
            if (currentListener != null) {
                try {
                    currentListener.onFinalResult(desResult, errorCode);
                } catch (NullPointerException e) {
                    Logging.e("SPEECH_SpeechRecognizer", "onSearchResult NullPointerException");
                }
                // Cleared after one delivery so a text search reports to its listener only once.
                currentListener = null;
            }
        }

        @Override
        public void onResult(byte[] result, boolean isLast) {
            if (isLast) {
                // Message 12 is handled as the final result and 13 as a partial result; both carry
                // the raw bytes as obj.
                callbackHandler.sendMessage(callbackHandler.obtainMessage(12, 0, 0, result));
            } else {
                callbackHandler.sendMessage(callbackHandler.obtainMessage(13, 0, 0, result));
            }
        }

        @Override
        public void onError(int errorCode) {
            // The error code travels in arg1; the callback thread passes it to handleMscError.
            callbackHandler.sendMessage(callbackHandler.obtainMessage(16, errorCode, 0));
        }

        @Override
        public void setLastTrafficFlow(int upTrafficFlow, int downTrafficFlow) {

        }

        @Override
        public void onDownloadResult(byte[] result, int errorCode) {

        }

        @Override
        public void onInitFinish(boolean success) {

        }

        @Override
        public void onNetStatusChange(int status, String info) {

        }

        @Override
        public void onSessionBegin() {

        }

        @Override
        public void onUploadResult(String grammar, String dataName, int errorCode, int mode) {

        }
    };

    /**
     * Starts the command thread first; no message can reach it before the constructor returns and
     * the caller uses the object, so callbackHandler and vadThread being created later is not a
     * problem.
     */
    private SpeechRecognizer(Context context, ConfigProvider speechConfig) {
        this.context = context;
        config = speechConfig;
        // 识别消息线程
        recognizerThread = new RecognizerThread();
        recognizerThread.setPriority(Thread.MAX_PRIORITY);
        recognizerThread.setName("RecognizerThread");
        recognizerThread.start();

        // MSC识别器
        mscRecognizer =
                MscFactory.createMscRecognizer(context, mscListener,
                        this.config.getMscConfig(), this.config.getAppConfig());
        // com.iflytek.yd.speech.vad , 判定声音是否为人声语音
        vadCheck = VadCheck.createVadCheck();
        // A failed VAD initialisation is only logged; construction continues and sessions still
        // use this vadCheck.
        if (!vadCheck.initialize()) {
            LoggingTime.e("SPEECH_SpeechRecognizer",
                    "SpeechRecognizer create but not initialize mVad.");
        }

        // callback消息线程
        HandlerThread thread = new HandlerThread("RecognizerMsgThread", 5);
        thread.start();

        looper = thread.getLooper();
        // All messages posted to callbackHandler run on the single "RecognizerMsgThread", which
        // keeps listener callbacks in posting order.
        callbackHandler = new CallbackHandler(looper);
        // VAD消息线程
        vadThread = new VadThread();
        vadThread.setPriority(Thread.MAX_PRIORITY);
        vadThread.setName("VadThread");
        vadThread.start();

        // 结果转换
        resultParser = new DefaultResultParser();
        settings = RecognizeSettings.getInstance(context);
    }

    /**
     * Each call builds a new recognizer with its own threads and makes it the one getInstance
     * returns.
     */
    public static SpeechRecognizer create(Context context, ConfigProvider speechConfig) {
        instance = new SpeechRecognizer(context, speechConfig);
        return instance;
    }

    public static SpeechRecognizer getInstance() {
        if (instance == null) {
            throw new NullPointerException("Please createInstance first");
        }
        return instance;
    }

    /**
     * Forwards straight to the MSC recognizer; it does not go through the command queue.
     */
    public void initialize(String paramsConfig, int ConfigFlag) {
        mscRecognizer.initialize(paramsConfig, ConfigFlag);
    }

    public void reinitialize() {
        mscRecognizer.reinitialize();
    }

    @Override
    public void startRecognize(Intent intent, AsrResultListener listener) {
        // Returns at once; the start is performed later on RecognizerThread, so any error reaches
        // the listener asynchronously.
        Message msg = new Message();
        msg.what = RecognizerThread.START_RECO;
        msg.obj = new RecognizeArgs(intent, listener);
        recognizerThread.enqueue(msg);
    }

    @Override
    public void stopRecognize(AsrResultListener listener) {
        Message msg = new Message();
        // obj holds the caller's listener; stopRecognition ignores the request when it differs
        // from a non-null current listener.
        msg.what = RecognizerThread.STOP_RECO;
        msg.obj = listener;
        recognizerThread.enqueue(msg);
    }

    @Override
    public void abortRecognize(AsrResultListener listener) {
        Message msg = new Message();
        msg.what = RecognizerThread.ABORT_RECO;
        msg.obj = listener;
        // arg1 0 means abortRecognition posts no finishSession, so the listener gets no final
        // result or error; notifyAbort uses 1 instead.
        msg.arg1 = 0;
        recognizerThread.enqueue(msg);
    }

    /**
     * 中断当前的识别会话，不回调结果
     */
    public void stop() {
        // Uses the current listener so the listener check in abortRecognition always passes.
        abortRecognize(currentListener);
    }

    @Override
    public boolean isRecognizing(AsrResultListener listener) {
        // The listener argument is ignored; Restarting falls to the default branch and so reports
        // false, like EndRecord and Idle.
        boolean isRuning = false;
        switch (this.state) {
            case BeginRecord:
            case Recording:
            case WaitResult:
                isRuning = true;
                break;
            case EndRecord:
            case Idle:
            default:
                break;
        }
        return isRuning;
    }

    /**
     * 发起一次文本搜索
     */
    @Override
    public void startTextSearch(Intent intent, AsrResultListener listener) {
        // Runs on the caller's thread rather than the command queue; the answer arrives later
        // through mscListener.onSearchResult.
        String focus = "";
        String action = null;
        String text = "";
        if (intent != null) {
            focus = intent.getStringExtra("web_scene");
            text = intent.getStringExtra("search_text");
            String entry = intent.getStringExtra("search_entry");
            action = intent.getStringExtra("web_action");
            // A missing "search_entry" extra is stored as "input".
            if (entry == null) {
                entry = "input";
            }
            settings.setEntry(entry);
        }

        ConnectionManager connectionManager = new ConnectionManager(context);
        // Without a network the listener gets 800008 at once and is not stored, so no later
        // onSearchResult reaches it.
        if (!connectionManager.isNetworkConnected()) {
            if (listener != null) {
                listener.onFinalResult(null, 800008);
            }
            return;
        }
        // Stored only after the network check, so onSearchResult can find it.
        currentListener = listener;
        settings.setAction(action);
        mscRecognizer.searchText(focus, text);
    }

    @Override
    public void onAudioData(byte[] dataBuffer, int length, long timeMillisecond) {
        // Once the recorder's elapsed time passes speechTimeout (one hour), a stop is queued for
        // each chunk that arrives while still in BeginRecord or Recording.
        if (timeMillisecond > speechTimeout) {
            LoggingTime.d("SPEECH_SpeechRecognizer", "onRecordData speech too long");
            if (state == State.Recording || state == State.BeginRecord) {
                stopRecognize(currentListener);
            }
        }

        // All-zero chunks skip both the VAD and the MSC entirely.
        if (isSilent(dataBuffer)) {
            Logging.e("dbg-vad", "zero data , not put to vad");
        } else {
            // The VAD thread copies the first length bytes, so the recorder's buffer may be reused
            // after this returns.
            vadThread.enqueue(dataBuffer, length);
        }
    }

    /**
     * Scans the whole array rather than just the valid length; an empty array counts as silent.
     */
    private boolean isSilent(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Called only from VadThread, which keeps the order of audio sent to the MSC the same as the
     * order it was queued.
     */
    private void writeAudio(byte[] dataBuffer, int length) {
        VadFileLog.writeOriginalData(dataBuffer);

        if (firstAudio) {
            firstAudio = false;
            SpeechTrace.log("SPEECH_SpeechRecognizer", "msc first put audio data...",
                    TraceModule.ISR);
        }

        mscRecognizer.putRecordData(dataBuffer, length);
    }

    /**
     * Returns false for every engine type, so VAD endpoints always stop the session and
     * stopRecognition always moves on to WaitResult.
     */
    private boolean isRestartAllowed(int engineType) {
        return false;
    }

    private void notifyAbort() {
        Message msg = new Message();
        msg.what = RecognizerThread.ABORT_RECO;
        msg.obj = currentListener;
        // arg1 1 makes abortRecognition post message 19, which runs finishSession on the callback
        // thread.
        msg.arg1 = 1;
        recognizerThread.enqueue(msg);
    }

    public synchronized State getState() {
        return this.state;
    }

    /**
     * Checks the target state against the current one. BeginRecord is allowed only from Idle,
     * Recording only from BeginRecord or Restarting, EndRecord and Restarting only from Recording,
     * WaitResult only from EndRecord, and Idle from anything but Recording. For example, an abort
     * during Recording must pass through EndRecord and WaitResult before Idle is accepted.
     */
    private synchronized boolean setState(State newStatus) {
        if (newStatus == State.BeginRecord) {
            if (state != State.Idle) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }

        } else if (newStatus == State.Recording) {
            if (state != State.BeginRecord && state != State.Restarting) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }

        } else if (newStatus == State.EndRecord) {
            if (state != State.Recording) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }

        } else if (newStatus == State.WaitResult) {
            if (state != State.EndRecord) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }

        } else if (newStatus == State.Idle) {
            if (state == State.Recording) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }

        } else if (newStatus == State.Restarting) {
            if (state != State.Recording) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus
                        + " ERROR");
                return false;
            }
        }
        LoggingTime.d("SPEECH_SpeechRecognizer", "setStatus " + state + "==>" + newStatus + " OK");
        state = newStatus;
        return true;
    }

    /**
     * Removes the entries under the list's lock rather than replacing the list, so the listener
     * that received it sees it emptied.
     */
    private void clearResults() {
        synchronized (results) {
            while (!results.isEmpty()) {
                results.remove(0);
            }
        }
    }

    /**
     * Null or empty input is ignored, so a final MSC result with nothing parsed leaves results
     * empty and finishSession falls back to an error.
     */
    private void addResults(List<ViaAsrResult> result) {
        if ((result == null) || (result.size() == 0)) {
            return;
        }
        synchronized (results) {
            for (ViaAsrResult item : result) {
                results.add(item);
            }
        }
    }

    /**
     * Swallows any exception from the listener and leaves currentListener unchanged, unlike
     * reportErrorAndClear.
     */
    private void deliverError(AsrResultListener listener, int errorCode) {
        if (listener != null) {
            try {
                listener.onError(errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called on VadThread for every chunk the VAD processes, so volume callbacks arrive on that
     * thread, not the callback thread.
     */
    private void notifyVolume(int vol) {
        if (currentListener != null) {
            try {
                currentListener.onVolume(vol);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles message 11. Clearing the listener means a later finishSession only logs and delivers
     * nothing.
     */
    private void reportErrorAndClear(int errorCode) {
        if (currentListener != null) {
            // 通知出现了错误
            try {
                currentListener.onError(errorCode);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            currentListener = null;
        }
    }

    /**
     * Ends a voice session. With results the listener gets onResult. Otherwise the error is chosen
     * in the order mscErrorCode, pendingError, then 800003, which the log names ERROR_NO_MATCH.
     * For example, a recorder that fails to start sets both codes to 800001, so 800001 is
     * reported. The listener is cleared either way.
     */
    private void finishSession() {
        // 校验
        if (currentListener == null) {
            LoggingTime.d("SPEECH_SpeechRecognizer", "onSelfFinisCallback mCurrentListener null");
        } else {
            if (results.size() > 0) {
                try {
                    LoggingTime.e("SPEECH_SpeechRecognizer", "onSelfFinisCallback size="
                            + results.size());
                    // The listener receives the results field itself, which the next start empties
                    // through clearResults.
                    currentListener.onResult(results);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            } else {
                // 没有结果，报错
                int errorId = 0;
                if (mscErrorCode > 0) {
                    errorId = mscErrorCode;
                } else if (pendingError > 0) {
                    errorId = pendingError;
                }
                LoggingTime.e("SPEECH_SpeechRecognizer", "onSelfFinisCallback error=" + errorId);
                if (errorId == 0) {
                    LoggingTime.e("SPEECH_SpeechRecognizer",
                            "onSelfFinisCallback error=0 set to ERROR_NO_MATCH");
                    errorId = 800003;
                }
                try {
                    currentListener.onError(errorId);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            currentListener = null;
        }
    }

    private void notifyEnd() {
        if (currentListener != null) {
            try {
                currentListener.onEnd();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyBegin() {
        if (currentListener != null) {
            try {
                currentListener.onBegin();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the callback thread. A zero code becomes 10100 so finishSession, which only takes
     * positive codes, still reports an error.
     */
    private void handleMscError(int errorCode) {
        LoggingTime.e("SPEECH_SpeechRecognizer", "onMscErrorCallback " + errorCode);
        if (errorCode == 0) {
            LoggingTime.e("SPEECH_SpeechRecognizer",
                    "onMscErrorCallback errorCode set to 10100");
            errorCode = 10100;
        }
        // msc 错误
        mscErrorCode = errorCode;
        LoggingTime.d("SPEECH_SpeechRecognizer", "onMscErrorCallback selfAbortRecognize.");
        // Queues an abort with arg1 1, so the session is torn down on RecognizerThread and
        // finishSession follows.
        notifyAbort();
    }

    /**
     * Parses the raw MSC bytes into a fresh list. A final result is kept only when the session is
     * already in WaitResult, and it then triggers the abort that leads to finishSession. A final
     * result arriving in any other state is dropped. Partial results go straight to the listener
     * when both the listener and the parsed list are non-empty.
     */
    private void handleMscResult(byte[] result, boolean isLastResult) {
        List<ViaAsrResult> desResult = new ArrayList<ViaAsrResult>();
        if (resultParser != null) {
            resultParser.parse(result, desResult);
        }
        if (isLastResult) {
            if (currentListener == null) {
                LoggingTime.d("SPEECH_SpeechRecognizer",
                        "onMscResultCallback mCurrentListener null.");
            }
            if (desResult.size() == 0) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "onMscResultCallback desResult size 0.");
            }
            if (getState() == State.WaitResult) {
                addResults(desResult);
                notifyAbort();
                LoggingTime.d("SPEECH_SpeechRecognizer",
                        "onMscResultCallback | self abort recognize");
                SpeechTrace.log("SPEECH_SpeechRecognizer",
                        "onMscResultCallback | self abort recognize", TraceModule.ISR);
            }
        } else {
            // 不是最后的结果，作为中间结果回调
            if (currentListener == null) {
                LoggingTime.d("SPEECH_SpeechRecognizer",
                        "onMscResultCallback mCurrentListener null.");
                return;
            }
            if (desResult.size() == 0) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "onMscResultCallback desResult size 0.");
                return;
            }
            try {
                currentListener.onPartialResult(desResult);
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onParTialResults get ",
                        TraceModule.ISR);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 传递的识别参数
     */
    class RecognizeArgs {

        /**
         * Carries the intent and listener of one start request through the command queue.
         */
        public final Intent intent;
        public final AsrResultListener listener;

        public RecognizeArgs(Intent intent, AsrResultListener listener) {
            this.intent = intent;
            this.listener = listener;
        }

    }

    /**
     * Runs on RecognizerMsgThread. Codes 11, 16, 12, 13, 19, 20 and 21 map to error-and-clear, MSC
     * error, final result, partial result, finishSession, onBegin and onEnd.
     */
    final class CallbackHandler extends Handler {

        public CallbackHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11:
                    reportErrorAndClear(msg.arg1);
                    break;

                case 16:
                    handleMscError(msg.arg1);
                    break;

                case 12:
                    handleMscResult((byte[]) msg.obj, true);
                    break;

                case 13:
                    handleMscResult((byte[]) msg.obj, false);
                    break;

                case 19:
                    finishSession();
                    break;

                case 20:
                    notifyBegin();
                    break;

                case 21:
                    notifyEnd();
                    break;

                default:
                    LoggingTime.e("SPEECH_SpeechRecognizer", "mCallbackHandler error msg:" + msg);
                    break;
            }
        }
    }

    /**
     * The only consumer of command messages, so a start, stop or abort always finishes before the
     * next one begins; its handlers may block, for example while waiting for the MSC to go idle.
     */
    class RecognizerThread extends BaseThread {

        public static final int START_RECO = 1;
        public static final int STOP_RECO = 2;
        public static final int ABORT_RECO = 3;
        public static final int ASK_FOR_RESTART = 4;
        LinkedBlockingQueue<Message> messageQueue = new LinkedBlockingQueue<Message>();

        private void enqueue(Message msg) {
            messageQueue.add(msg);
        }

        @Override
        protected void threadProc() {
            while (running) {
                try {
                    // Blocks until a command arrives; an interrupt is logged and the loop
                    // continues while BaseThread's running flag holds.
                    Message msg = messageQueue.take();
                    dispatchMessage(msg);
                } catch (InterruptedException e) {
                    LoggingTime.d("SPEECH_SpeechRecognizer", "InterruptedException");
                }
            }
        }

        private void dispatchMessage(Message msg) {
            switch (msg.what) {
                case START_RECO:
                    // 启动语音识别
                    startRecognition(msg);
                    break;

                case STOP_RECO:
                    // 停止语音识别
                    stopRecognition(msg);
                    break;

                case ABORT_RECO:
                    // 中断语音识别
                    abortRecognition(msg);
                    break;

                case ASK_FOR_RESTART:
                    // 中断语音识别并重新启动
                    abortAndRestart(msg);
                    break;

                default:
                    LoggingTime.e("SPEECH_SpeechRecognizer", "processMessage error " + msg.what);
                    break;
            }
        }

        /**
         * Allowed only from Recording. It aborts the MSC, waits for it to go idle, clears results
         * and begins a new MSC session with "sms" as scene and grammar at the recorder's sample
         * rate, or at 16000 when there is no recorder. The recorder and VAD keep running
         * throughout.
         */
        private void abortAndRestart(Message msg) {

            Logging.d("dbg-msc", "current state is " + state.toString());

            LoggingTime.resetTime();
            LoggingTime.d("dbg-msc", "abort recognize begin");

            if (setState(SpeechRecognizer.State.Restarting) == false) {
                return;
            }

            mscRecognizer.abortRecognize(0);

            LoggingTime.d("dbg-msc", "abort recognize end , waiting stop");

            // Polls every 50 ms and gives up when wait_time passes 2000, which happens after the
            // 41st sleep (2050 ms). An interrupted sleep does not add to wait_time.
            int wait_time = 0;
            while (!mscRecognizer.isIdle()) {
                try {
                    Thread.sleep(50);
                    wait_time += 50;
                    if (wait_time <= 2000) {
                        LoggingTime.i("SPEECH_SpeechRecognizer", "mMsc.abort wait.... ");
                        continue;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                break;
            }

            LoggingTime.d("dbg-msc", "msc stop end .....");

            int sampleRate = 0;
            if (recorder != null) {
                LoggingTime.e("SPEECH_SpeechRecognizer", "sample rate is " + sampleRate);
                sampleRate = recorder.getSampleRate();

            } else {
                sampleRate = 16000;
            }

            clearResults();
            mscRecognizer.beginRecognize("sms", "sms", sampleRate, engineFlag, MscType.sms);
            setState(SpeechRecognizer.State.Recording);

            Logging.d("dbg-msc", "current state is " + state.toString());

            LoggingTime.d("dbg-msc", "msc restart over ....");
        }

        /**
         * Handles a queued start. The busy, null-intent and no-network checks all return before
         * any state change, so the state stays as it was. It then moves to BeginRecord, creates
         * the recorder, resets the per-session fields and VAD, begins the MSC session, starts
         * recording and moves to Recording.
         */
        private void startRecognition(Message msg) {
            LoggingTime.resetTime();
            firstAudio = true;

            SpeechTrace.begin(TraceModule.ISR);
            SpeechTrace.end(TraceModule.ISR);

            RecognizeArgs args = (RecognizeArgs) msg.obj;
            Intent intent = args.intent;
            AsrResultListener listener = args.listener;
            // 已经启动

            if (state != SpeechRecognizer.State.Idle) {
                if (listener != null) {
                    deliverError(listener, 800009);
                }
                LoggingTime.e("SPEECH_SpeechRecognizer", "onStartReco but old is runing. mCurrentListener=" + currentListener);
                stopRecognize(currentListener);

                return;
            }

            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco status change over",
                        TraceModule.ISR);
            }

            if (intent == null) {
                deliverError(listener, 800018);
                return;
            }

            // 取参数
            int engineType = intent.getIntExtra("engine_type", 16);
            int tempVadBegin = 5000;
            int tempVadEnd = Integer.MAX_VALUE;

            // 校验网络
            connectionManager = new ConnectionManager(context);
            // 800008 is reported through deliverError, so the listener is not stored and no
            // finishSession follows.
            if (!connectionManager.isNetworkAvailable()) {
                deliverError(listener, 800008);
                return;
            }

            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco begin");
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco param set over",
                        TraceModule.ISR);
            }

            // 初始化录音器
            setState(SpeechRecognizer.State.BeginRecord);
            if (recorder != null) {
                recorder.release();
            }
            try {
                recorder = new PcmRecorder(context);
                recorder.setAudioCallback(instance);
            } catch (Exception e) {
                recorder = null;
            }
            // 录音器打开错误
            if (recorder == null) {
                // Returning to Idle from BeginRecord is allowed, so a later start can proceed;
                // message 11 carries 800001.
                setState(SpeechRecognizer.State.Idle);
                // 通知出现了错误
                callbackHandler.sendMessage(callbackHandler.obtainMessage(
                        11, 800001, 0));
                return;
            }

            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco create PcmRecorder ok");
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco create PcmRecorder ok",
                        TraceModule.ISR);
            }

            // 启动
            SpeechRecognizer.this.engineType = engineType;
            pendingError = 0;
            mscErrorCode = 0;
            currentListener = listener;
            clearResults();
            vadCheck.setEndPointParam(tempVadEnd);
            vadCheck.setBeginPointParam(tempVadBegin);
            vadCheck.setSpeechTimeout(speechTimeout);
            // Must follow the setters above, as the original comment notes; it also discards audio
            // still queued from the previous session.
            vadThread.reset(); // Called after vad.setparam
            vadCheck.setEarlyStartEnable();

            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco engine=" + engineType
                    + " RecordTimeout=" + speechTimeout + " vadEnd=" + tempVadEnd + " vadBegin="
                    + tempVadBegin);
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco Vad setparam over",
                        TraceModule.ISR);
            }

            // 启动msc识别
            String msc_type = intent.getStringExtra("web_scene");
            String msc_grammar = intent.getStringExtra("web_grammar");
            // A null or empty "web_grammar" falls back to the "web_scene" value, which may itself
            // be null.
            if (msc_grammar == null || msc_grammar.length() == 0) {
                msc_grammar = msc_type;
            }
            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco msc_type=" + msc_type
                    + " msc_grammar=" + msc_grammar);

            settings.setEntry((String) null);
            // The MSC session begins before the recorder starts, so the first chunk VadThread
            // forwards already has a session to go to.
            mscRecognizer.beginRecognize(msc_type, msc_grammar, recorder.getSampleRate(),
                    engineFlag, MscType.sms);
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco msc beginRecognize over",
                        TraceModule.ISR);
            }

            // 开始录音
            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco startRecording ");
            recorder.startRecording();
            setState(SpeechRecognizer.State.Recording);
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer",
                        "onStartReco pcmRecorder start recording over", TraceModule.ISR);
            }
            // On success message 21 is posted, which calls onEnd. On failure both error fields are
            // set to 800001 and notifyAbort ends the session through finishSession. The state is
            // already Recording in both cases.
            if (recorder.isRecording()) {
                LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco startRecording ok");
                callbackHandler.sendMessage(callbackHandler.obtainMessage(21));
            } else {
                LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco startRecording faild");
                // 录音启动失败，通知msc结束
                pendingError = 800001;
                mscErrorCode = 800001;
                notifyAbort();
            }
            {
                SpeechTrace.log("SPEECH_SpeechRecognizer", "onStartReco onStartReco over",
                        TraceModule.ISR);
            }
            LoggingTime.d("SPEECH_SpeechRecognizer", "onStartReco end");
        }

        /**
         * Ignored when a different listener is current or when the session is Idle or WaitResult.
         * Otherwise, when the state is Recording, it releases the recorder, moves through
         * EndRecord to WaitResult and posts message 20 (onBegin). The MSC is told to stop even
         * when that transition was refused, such as from BeginRecord. The final result then
         * arrives via message 12.
         */
        private void stopRecognition(Message msg) {
            AsrResultListener listener = (AsrResultListener) msg.obj;
            // 校验状态
            if (currentListener != null && currentListener != listener) {
                // 状态校验错误
                LoggingTime.e("SPEECH_SpeechRecognizer", "onStopReco error listner:" + listener
                        + " != Current:" + currentListener);
            } else if (state == SpeechRecognizer.State.Idle || state == SpeechRecognizer.State.WaitResult) {
                // 没有启动
                LoggingTime.e("SPEECH_SpeechRecognizer", "onStopReco  but is not runing.");
            } else {

                LoggingTime.d("SPEECH_SpeechRecognizer", "onStopReco begin");

                // 结束录音
                if (setState(SpeechRecognizer.State.EndRecord)) {
                    recorder.release();
                    recorder = null;
                    VadFileLog.close();
                    if (!isRestartAllowed(engineType)) {
                        setState(SpeechRecognizer.State.WaitResult);
                        callbackHandler.sendMessage(callbackHandler
                                .obtainMessage(20));
                    }
                }

                // MSC结束
                mscRecognizer.stopRecognize();

                LoggingTime.d("SPEECH_SpeechRecognizer", "onStopReco end");
            }
        }

        /**
         * Ignored in Idle or for a foreign listener. With arg1 1, finishSession is posted before
         * the MSC wait, so the listener may be answered while this thread is still waiting.
         */
        private void abortRecognition(Message msg) {
            // 校验状态
            if (SpeechRecognizer.State.Idle == state) {
                // 没有启动
                LoggingTime.e("SPEECH_SpeechRecognizer", "onAbortReco but not runing.");
                return;

            }
            AsrResultListener listener = (AsrResultListener) msg.obj;
            if (currentListener != null && currentListener != listener) {
                // 状态校验错误
                LoggingTime.e("SPEECH_SpeechRecognizer", "onAbortReco error listner:" + listener
                        + " != Current:" + currentListener);
                return;
            }
            LoggingTime.d("SPEECH_SpeechRecognizer", "onAbortReco begin");
            if (msg.arg1 == 1) {
                callbackHandler.sendMessage(callbackHandler
                        .obtainMessage(19));
            }

            // 结束录音
            if (SpeechRecognizer.State.Recording == state && setState(SpeechRecognizer.State.EndRecord)) {
                recorder.release();
                recorder = null;
                VadFileLog.close();
                setState(SpeechRecognizer.State.WaitResult);
            }

            // 结束Msc
            mscRecognizer.abortRecognize(0);
            // Same bounded wait as in abortAndRestart: 50 ms polls, giving up after about 2050 ms.
            int wait_time = 0;
            while (!mscRecognizer.isIdle()) {
                try {
                    Thread.sleep(50);
                    wait_time += 50;
                    if (wait_time <= 2000) {
                        LoggingTime.i("SPEECH_SpeechRecognizer", "mMsc.abort wait.... ");
                        continue;
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                    continue;
                }
                break;
            }
            // Only WaitResult is returned to Idle, which is what allows the next start.
            if (SpeechRecognizer.State.WaitResult == state) {
                setState(SpeechRecognizer.State.Idle);
            }
            LoggingTime.d("SPEECH_SpeechRecognizer", "onAbortReco end");
        }

    }

    /**
     * Consumes audio chunks in order on its own thread, runs them through the VAD, and forwards
     * them to the MSC.
     */
    class VadThread extends BaseThread {

        LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue<byte[]>();
        /**
         * Vad Data
         */
        VadData vadData = new VadData();

        /**
         * Copies the first nLen bytes, so each queued chunk is independent of the caller's buffer;
         * add on this unbounded queue returns true.
         */
        public boolean enqueue(byte[] byData, int nLen) {
            byte[] data = new byte[nLen];
            System.arraycopy(byData, 0, data, 0, nLen);
            return audioQueue.add(data);
        }

        /**
         * Called from RecognizerThread at each start, clearing both the pending chunks and the
         * VAD's internal state.
         */
        private void reset() {
            audioQueue.clear();
            vadCheck.reset();
        }

        @Override
        protected void threadProc() {
            setPriority(Thread.MAX_PRIORITY);
            while (running) {
                byte[] byData;
                try {
                    byData = audioQueue.take();
                    if (null == byData) {
                        continue;
                    }
                } catch (InterruptedException e) {
                    LoggingTime.w("SPEECH_SpeechRecognizer",
                            "VADThread queueAudioData.take() error", e);
                    // After an interrupt, the thread pauses before trying to take from the queue
                    // again.
                    sleep(5000);
                    continue;
                }
                // A non-empty queue after take only triggers a log line.
                int size = audioQueue.size();
                if (size > 0) {
                    LoggingTime.i("SPEECH_SpeechRecognizer", "VADThread take data size."
                            + audioQueue.size());
                }
                processAudio(byData, byData.length);
            }
        }

        /**
         * Once a stop has begun (EndRecord or WaitResult), VAD is skipped: this chunk and every
         * chunk already queued are drained straight into the MSC, so the tail of the speech still
         * reaches the recognizer.
         */
        void processAudio(byte[] byteData, int len) {

            // 记录原始数据
            VadFileLog.writeOriginalData(byteData);

            // 结束录音状态
            if (state == SpeechRecognizer.State.EndRecord || state == SpeechRecognizer.State.WaitResult) {
                writeAudio(byteData, byteData.length);

                while (running) {
                    byte[] queuedData = audioQueue.poll();
                    if (null == queuedData) {
                        return;
                    }
                    writeAudio(queuedData, queuedData.length);
                }
                return;
            }

            // VAD处理，
            vadCheck.checkVAD(byteData, byteData.length, vadData);
            // The status returned by fixFetchData replaces the one checkVAD set, and only that
            // returned value selects the branch below.
            vadData.status = vadCheck.fixFetchData(vadData);

            boolean bError = false;
            switch (vadData.status) {
                // Status 8 is the endpoint case and 10 the no-speech case, per the code's own
                // logs; since isRestartAllowed is false, both queue a stop for the current
                // listener.
                case 8:
                    // 检测到端点
                    LoggingTime.e("SPEECH_SpeechRecognizer",
                            "vadCheckData  get endpoint or front point");

                    if (isRestartAllowed(engineType)) {
                        // 可能是误报的情况，需要继续发送
                        vadCheck.reset();
                    } else {
                        // 正常情况，需要结束录音
                        stopRecognize(currentListener);
                    }
                    break;
                case 10:
                    // 没有检测到语音数据
                    LoggingTime.d("SPEECH_SpeechRecognizer", "vadCheckData ERROR_NO_DATA");
                    if (isRestartAllowed(engineType)) {
                        // 可能是误报的情况，需要继续发送
                        vadCheck.reset();
                    } else {
                        // 正常情况，需要结束录音
                        stopRecognize(currentListener);
                    }
                    break;
                default:
                    break;
            }

            // Volume and audio go out for every chunk that takes the VAD path, including the one
            // that produced the endpoint.
            if (!bError) {
                // 在vad处理之后处理，所以可能会延时显示
                notifyVolume(vadData.volumeLevel);
                //录音数据
                writeAudio(byteData, byteData.length);
            }
        }
    }

    /**
     * Restarting is entered only by abortAndRestart and left only for Recording.
     */
    enum State {
        Idle,
        BeginRecord,
        Recording,
        Restarting,
        EndRecord,
        WaitResult;
    }
}
