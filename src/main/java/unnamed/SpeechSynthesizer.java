/*
 * Turns text into speech through a single-instance front end that serves one utterance at a time.
 * speak builds a TtsParams and posts a TTS_ADD message to one worker thread. The worker's
 * handleMessage then calls speakAisound for the JNI engines or speakMsc for the cloud engine, and
 * each blocks until that utterance ends. Audio from the engines arrives through the callback a, or
 * through MscPlayerThread into onOutPutCallBack. It is then handed to an AudioDataListener,
 * buffered for play mode 100, or played by AudioPlayer. The shared status field coordinates the
 * threads: only RUNNING lets audio play, PAUSE makes players wait on pauseCondition under lock,
 * and STOPPING (set by stopInternal) drops audio and suppresses the end-of-utterance callback.
 */
package unnamed;

import android.content.Context;
import android.media.AudioTrack;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.tts.MttsService.Mtts;
import com.iflytek.tts.TtsService.AudioData;
import com.iflytek.tts.TtsService.Tts;
import com.iflytek.yd.speech.msc.factory.MscFactory;
import com.iflytek.yd.speech.msc.interfaces.IMscTtsEngine;
import com.iflytek.yd.speech.msc.interfaces.IMscTtsListener;
import com.iflytek.yd.speech.tts.interfaces.IAisoundEngine;
import com.iflytek.yd.speech.tts.interfaces.IAisoundListener;
import com.iflytek.yd.util.log.Logging;
import com.iflytek.yd.util.log.LoggingTime;
import com.iflytek.yd.util.thread.BaseThread;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class SpeechSynthesizer extends SpeechBase implements AudioPlayer.MarkerListener, SpeechCallback, AudioData.a, IAisoundListener {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile SpeechSynthesizer instance = null;
    private AudioPlayer audioPlayer = null;
    private ConfigProvider speechConfig = null;
    private IAisoundEngine aisoundEngine;
    private IMscTtsEngine mscEngine;
    private Context appContext = null;
    /**
     * Created lazily by ensureMessageThread; every synthesis runs on this one thread, so
     * utterances never overlap.
     */
    private TtsMessageThread messageThread = null;
    /**
     * Listener of the utterance in progress; progress, event, completion and stop callbacks all go
     * to it.
     */
    private TtsStateListener currentListener = null;
    /**
     * Replaced on the caller's thread by enqueueSpeak, then set again on the worker from the
     * message, because a later speak call may already have overwritten it.
     */
    private TtsParams ttsParams = new TtsParams();
    private TtsStatus status = TtsStatus.UNINIT;
    private int counter = 0;
    /**
     * True only when both JniCreate calls returned 0; while false, every request goes to the cloud
     * engine.
     */
    private boolean engineReady = false;
    /**
     * Collects audio in play mode 100; created on the first chunk and closed and nulled after
     * playback or on stop.
     */
    private ByteArrayOutputStream audioBuffer;
    private final ReentrantLock lock = new ReentrantLock();
    /**
     * Threads that find status PAUSE wait here under lock until signalResume wakes them.
     */
    private final Condition pauseCondition = this.lock.newCondition();

    /**
     * Output callbacks drop audio while this is false; speak and stopInternal set it to true.
     */
    private boolean speakFlag = true;
    /**
     * Last progress position reported; a chunk with a new positive position triggers onProgress
     * and a marked play.
     */
    private int lastWatch = 0;
    private int totalBytes = 0;

    private static AudioTrack audioTrack = null;
    private static int streamType = 3;
    private static int sampleRate = 16000;
    /**
     * 16000 / 2 gives a buffer of 8000 bytes for the track built in the static block.
     */
    private static int bufferSize = 16000 / 2;
    private static boolean audioEnabled = true;

    static {
        audioTrack = new AudioTrack(streamType, sampleRate, 2, 2, bufferSize, 1);
        Log.d("SPEECH_SpeechSynthesizer", " AudioTrack create ok");
    }

    /**
     * One request for the worker: data holds the text for TTS_ADD, and postMessage fills in
     * listener.
     */
    class TtsMessage {
        public MessageType type;
        public Object data;
        public TtsStateListener listener;
        public TtsParams params;

        private TtsMessage() {
        }
    }

    enum MessageType {
        AISOUND_INIT,
        TTS_ADD,
        UNINIT
    }

    /**
     * Sole consumer of messageQueue, so messages are handled strictly in posting order, one at a
     * time.
     */
    class TtsMessageThread extends BaseThread {
        LinkedBlockingQueue<TtsMessage> messageQueue = new LinkedBlockingQueue();
        /**
         * Text length times two, the UTF-16 byte count: a 10-character text gives 20.
         */
        private int textBytes = 0;

        private TtsMessageThread() {
        }

        /**
         * Posting while speaking or paused first stops the current utterance. That stopped
         * utterance gets onStopped. The listener is stored with the message, so the worker uses the
         * listener of the post that queued it.
         */
        public void postMessage(TtsMessage message, TtsStateListener ttsListener) {
            if (SpeechSynthesizer.this.status == TtsStatus.RUNNING || SpeechSynthesizer.this.status == TtsStatus.PAUSE) {
                SpeechSynthesizer.this.stopInternal(SpeechSynthesizer.this.currentListener);
                SpeechSynthesizer.this.currentListener = ttsListener;
            }
            // init posts with a null listener, so calling it while speaking stops the utterance
            // and leaves currentListener null.
            message.listener = ttsListener;
            this.messageQueue.add(message);
        }

        /**
         * Called by stopInternal, so a stop also throws away every request that has not started
         * yet.
         */
        public void clearMessages() {
            while (!this.messageQueue.isEmpty()) {
                this.messageQueue.remove();
            }
        }

        @Override
        protected void threadProc() {
            // take blocks while the queue is empty; an interrupt is only logged and the loop keeps
            // running until running turns false.
            while (this.running) {
                try {
                    TtsMessage message = (TtsMessage) this.messageQueue.take();
                    if (message != null) {
                        handleMessage(message);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Runs on the worker thread, and the speak methods block it for the whole utterance, so
         * later messages wait until the current one ends.
         */
        private void handleMessage(TtsMessage message) {
            if (message != null) {
                switch (message.type) {
                    case UNINIT:
                        Logging.d("SPEECH_SpeechSynthesizer", "handleMessage | UNINIT");
                        // An UNINIT message while already uninitialized does nothing.
                        if (SpeechSynthesizer.this.status != TtsStatus.UNINIT) {
                            SpeechSynthesizer.this.destroyEngines();
                            break;
                        }
                        break;
                    case AISOUND_INIT:
                        Logging.d("SPEECH_SpeechSynthesizer", "handleMessage | INIT");
                        // Creating again reuses an existing cloud engine but calls both JniCreate
                        // functions again.
                        SpeechSynthesizer.this.createEngines();
                        break;
                    case TTS_ADD:
                        Logging.d("SPEECH_SpeechSynthesizer", "handleMessage | TTS_ADD");
                        SpeechSynthesizer.this.ttsParams = message.params;
                        if (!SpeechSynthesizer.this.engineReady) {
                            // Creation is retried on every request while the local engines are
                            // unavailable.
                            SpeechSynthesizer.this.initEngine();
                        }
                        String text = (String) message.data;
                        if (text != null) {
                            // Null text leaves textBytes at the value from the previous request.
                            this.textBytes = text.length() * 2;
                        }
                        // without the local engines everything goes to the cloud engine
                        if (SpeechSynthesizer.this.engineReady) {
                            // Engine mode "cloud" picks the cloud engine even when the local
                            // engines are ready.
                            if (SpeechSynthesizer.this.ttsParams.getEngineMode().equals("cloud")) {
                                SpeechSynthesizer.this.speakMsc(text, message.listener);
                            } else {
                                SpeechSynthesizer.this.speakAisound(text, message.listener);
                            }
                        } else {
                            SpeechSynthesizer.this.speakMsc(text, message.listener);
                        }
                        // Clears the static parameters that speakMsc published for the cloud
                        // engine once the utterance has ended.
                        ParamSetter.setTtsParam((TtsParams) null);
                        break;
                }
            }
        }
    }

    /**
     * Used once per cloud utterance. The engine's listener feeds audio in, this thread cuts it
     * into chunks tagged with positions, and it plays them through onOutPutCallBack. An optional
     * timer aborts if no position has arrived in time.
     */
    class MscPlayerThread extends BaseThread {
        /**
         * Set to 800024 only by the timeout task; speakMsc reports it as the utterance result.
         */
        public int errorCode;
        /**
         * Chunks waiting to play; an empty array marks the end of the audio.
         */
        private final LinkedBlockingQueue<byte[]> audioQueue = new LinkedBlockingQueue();
        /**
         * The chunks from the latest addAudioData call are held back until the next call or
         * endAudioData. For example, data A with pos 10 stays pending; then data B with pos 25
         * queues A's chunks tagged 10 and holds B's chunks.
         */
        private List<byte[]> pendingChunks = new ArrayList();
        /**
         * Keyed by array identity, since byte[] does not override equals, so the lookup needs the
         * same array object that was queued.
         */
        private HashMap<byte[], Integer> chunkPos = new HashMap();
        /**
         * Position from the most recent data; it stays 0 until data with a position arrives, which
         * the timeout task reads as nothing received.
         */
        private int lastPos = 0;
        private boolean endOfAudio = false;
        private boolean started = false;
        /**
         * Set by the timeout task; after that, chunks are still taken from the queue but no longer
         * played.
         */
        private boolean stopped = false;
        /**
         * Guards started, stopped and the lastPos check shared by the timer thread and the player
         * thread.
         */
        private Object sync = new Object();

        private int totalLen = 0;
        private int sentLen = 0;

        private Timer timer;

        public MscPlayerThread() {
            // Timeout in milliseconds; zero or less means no timer, so the cloud engine is never
            // aborted for being slow.
            int tmout = SpeechSynthesizer.this.ttsParams.getTimeout();
            Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread TtsWeb Timeout = " + tmout);
            if (tmout > 0) {
                this.timer = new Timer();
                LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread start timer");
                this.timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (sync) {
                            // no audio position received before the timeout: abort the cloud synthesis
                            if (lastPos == 0) {
                                LoggingTime.d("SPEECH_SpeechSynthesizer", "time up | stop msc tts");
                                stopped = true;
                                errorCode = 800024;
                                SpeechSynthesizer.this.mscEngine.stop();
                                // Called whether or not recording is enabled for this utterance.
                                RecordHelper.delete();

                            } else {
                                LoggingTime.d("SPEECH_SpeechSynthesizer", "time up pos = " + lastPos);
                            }
                        }
                        // The task runs once; cancelling ends the timer's own thread in both
                        // branches.
                        timer.cancel();
                    }
                }, tmout);
            }
        }

        /**
         * Called on the cloud engine's callback thread; it shares the pendingChunks lock with
         * endAudioData so flushing and ending cannot interleave.
         */
        public void addAudioData(byte[] data, int pos) {
            if (data == null) {
                Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread data null ");
                return;
            }
            synchronized (this.pendingChunks) {
                this.totalLen += data.length;

                // Publishes the held-back chunks with the position of the call that delivered
                // them, before lastPos moves on.
                while (this.pendingChunks.size() > 0) {
                    byte[] tmpData = (byte[]) this.pendingChunks.remove(0);
                    this.chunkPos.put(tmpData, Integer.valueOf(this.lastPos));
                    this.audioQueue.add(tmpData);
                }

                // split the received audio into chunks of at most 1600 bytes
                int cnt = 0;
                while (cnt < data.length) {
                    byte[] buff = new byte[1600];
                    int copy = buff.length;
                    // A 4000-byte buffer becomes chunks of 1600, 1600 and 800 bytes.
                    copy = data.length - cnt < copy ? data.length - cnt : copy;
                    buff = new byte[copy];
                    System.arraycopy(data, cnt, buff, 0, copy);
                    this.pendingChunks.add(buff);
                    cnt += copy;
                }

                // Updated only after the older chunks are tagged, so they keep their own position.
                this.lastPos = pos;

            }
        }

        /**
         * Called by speakMsc after the engine's speak returns. It flushes the last chunks and
         * queues the empty end marker, so take wakes and the thread can exit even when no audio
         * came.
         */
        public void endAudioData() {
            synchronized (this.pendingChunks) {
                while (this.pendingChunks.size() > 0) {
                    byte[] tmpData = (byte[]) this.pendingChunks.remove(0);
                    this.chunkPos.put(tmpData, Integer.valueOf(this.lastPos));
                    this.audioQueue.add(tmpData);
                }
                this.endOfAudio = true;
                Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread endAudioData ");
                if (this.pendingChunks.size() == 0) {
                    this.audioQueue.add(new byte[0]);
                }
            }
        }

        @Override
        protected void threadProc() {
            setName("MscPlayerThread");
            Logging.e("SPEECH_SpeechSynthesizer", "MscPlayerThread running...");
            while (this.running) {
                try {
                    // The lock is reentrant, so the onOutPutCallBack call below can take it again
                    // on this same thread.
                    SpeechSynthesizer.this.lock.lock();
                    try {
                        // Loops because signalAll also wakes the thread on stop; after waking,
                        // status is checked again and a non-RUNNING status drops the chunk below.
                        while (SpeechSynthesizer.this.status == TtsStatus.PAUSE) {
                            ViaFlyLogger.logDebug("SPEECH_SpeechSynthesizer", "threadProc blocked");
                            try {
                                SpeechSynthesizer.this.audioPlayer.pause();
                                SpeechSynthesizer.this.pauseCondition.await();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        byte[] audio = (byte[]) this.audioQueue.take();
                        // Chunks taken while not RUNNING (for example during STOPPING) are
                        // discarded, and the empty end marker is never played.
                        if ((SpeechSynthesizer.this.status == TtsStatus.RUNNING) && (audio.length > 0)) {
                            if (SpeechSynthesizer.this.ttsParams.isRecordEnabled()) {
                                RecordHelper.writeData(audio);
                            }
                            synchronized (this.sync) {
                                if (!this.stopped) {
                                    if (!this.started) {
                                        this.started = true;
                                        Logging.d("SPEECH_SpeechSynthesizer", "startMscSpeak begin");
                                        // On the cloud path onPrepared fires with the first real
                                        // chunk, not when speaking starts as on the local path.
                                        SpeechSynthesizer.this.notifyPrepared(SpeechSynthesizer.this.currentListener);
                                    }

                                    if (SpeechSynthesizer.this.status == TtsStatus.RUNNING) {
                                        Integer pos = (Integer) this.chunkPos.get(audio);
                                        if (pos == null) {
                                            // A chunk with no recorded tag falls back to the
                                            // latest known position.
                                            pos = Integer.valueOf(this.lastPos);
                                        }
                                        this.sentLen += audio.length;
                                        SpeechSynthesizer.this.onOutPutCallBack(audio, pos.intValue());
                                    }

                                }

                            }

                        } else {
                            Logging.d("SPEECH_SpeechSynthesizer", "MscPlayerThread running not play... ");
                        }
                        // Leaves the loop once the end marker has been consumed and nothing is
                        // left queued.
                        if ((this.audioQueue.size() == 0) && (this.endOfAudio)) {
                            break;
                        }
                    } finally {
                        SpeechSynthesizer.this.lock.unlock();
                    }
                } catch (InterruptedException e) {
                    Logging.e("SPEECH_SpeechSynthesizer", "MscPlayerThread InterruptedException");
                }
            }
            LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread finish...");
        }
    }

    /**
     * Only the first call's context is used; later contexts are ignored.
     */
    public static SpeechSynthesizer getInstance(Context context) {
        if (instance == null) {
            synchronized (SpeechSynthesizer.class) {
                if (instance == null) {
                    instance = new SpeechSynthesizer(context);
                }
            }
        }
        return instance;
    }

    private SpeechSynthesizer(Context context) {
        // Only the application context is kept, so the singleton holds no shorter-lived context.
        this.appContext = context.getApplicationContext();
    }

    /**
     * createEngines reads this when it builds the cloud engine, so it must be set before init or
     * the first speak.
     */
    public void setConfig(ConfigProvider config) {
        this.speechConfig = config;
    }

    private void ensureMessageThread() {
        if (this.messageThread == null) {
            this.messageThread = new TtsMessageThread();
            // Priority 5 is Thread.NORM_PRIORITY.
            this.messageThread.setPriority(5);
            this.messageThread.start();
        }
    }

    /**
     * Play mode 100: the whole buffered audio is played at once, after synthesis has finished.
     */
    private void playBufferedAudio() {
        // Needs RUNNING, so audio buffered before a stop is never played. The speak methods call
        // this before notifyFailed, which sets IDLE.
        if ((100 == this.ttsParams.getPlayMode()) && (this.audioBuffer != null) && (this.audioPlayer != null) && (this.status == TtsStatus.RUNNING)) {
            Logging.d("SPEECH_SpeechSynthesizer", "play data size = " + this.audioBuffer.toByteArray().length);

            this.audioPlayer.play(this.audioBuffer.toByteArray().length, this.audioBuffer.toByteArray(), false);
            try {
                if (this.audioBuffer != null) {
                    this.audioBuffer.flush();
                    this.audioBuffer.close();
                }
            } catch (IOException e) {

                e.printStackTrace();
            }
            // Nulled so the next utterance's first chunk starts a new buffer.
            this.audioBuffer = null;
        }
    }

    /**
     * Runs on the caller's thread. The new params travel inside the message, and any exception is
     * only printed, so speak always returns normally.
     */
    private void enqueueSpeak(String text, Bundle params, TtsStateListener ttsListener, AudioDataListener callback) {
        try {
            if (this.ttsParams != null) {
                this.ttsParams = null;
            }
            this.ttsParams = new TtsParams();
            this.ttsParams.setParams(params);
            this.ttsParams.setAudioDataListener(callback);
            ensureMessageThread();
            TtsMessage message = new TtsMessage();
            message.type = MessageType.TTS_ADD;
            message.data = text;
            message.params = this.ttsParams;
            // If speech is running or paused, this stops it at once on the caller's thread before
            // the request is queued.
            this.messageThread.postMessage(message, ttsListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initEngine() {
        ViaFlyLogger.logDebug("jsmith", "initengine");
        createEngines();
    }

    /**
     * Always sets IDLE and returns true, even if the local engines fail, because the cloud engine
     * is still available; engineReady records only the local result.
     */
    private boolean createEngines() {
        AudioData.setAisoundCallbak(this);
        // 云端合成引擎，本地引擎不可用或指定云端时使用
        if (this.mscEngine == null) {
            ParamSetter mscConfig = new ParamSetter();
            mscConfig.setAppconfig(this.speechConfig.getAppConfig());
            this.mscEngine = MscFactory.createMscTtsEngine(MscManager.getAppKey(), 15000, mscConfig);
        }

        int tts_result = Tts.JniCreate(DbCopier.resourceDir + File.separator + "Tts_Resource.irf");
        int mtts_result = Mtts.JniMttsCreate(DbCopier.resourceDir + File.separator + "Mtts_Resource.irf");
        if ((tts_result == 0) && (mtts_result == 0)) {
            this.engineReady = true;
        }
        setStatus(TtsStatus.IDLE);
        return true;
    }

    /**
     * Asynchronous: it returns before the engines exist, and the creation happens in message order
     * on the worker.
     */
    public void init() {
        ensureMessageThread();
        TtsMessage message = new TtsMessage();
        message.type = MessageType.AISOUND_INIT;
        this.messageThread.postMessage(message, null);
    }

    /**
     * Stops any current speech first, then releases the engines and the player and ends in UNINIT;
     * it always returns 0.
     */
    private int destroyEngines() {
        int status = 0;
        try {
            stopInternal(this.currentListener);
            if (this.aisoundEngine != null) {
                this.aisoundEngine.destory();
                this.aisoundEngine = null;
            }
            if (this.mscEngine != null) {
                this.mscEngine.destory();
                this.mscEngine = null;
            }

            if (this.audioPlayer != null) {
                this.audioPlayer.release();
                this.audioPlayer = null;
            }
            setStatus(TtsStatus.UNINIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Blocks the worker while JniSpeak or JniMttsSpeak runs; the audio meanwhile arrives through
     * the callback a, which createEngines registered. onPrepared is sent before speaking starts.
     */
    private int speakAisound(String text, TtsStateListener callback) {
        String cleantext;
        int status = 0;
        setStatus(TtsStatus.RUNNING);
        prepareSpeak();
        try {
            this.currentListener = callback;
            notifyPrepared(this.currentListener);
            cleantext = TextUtils2.prepareAisoundText(text);
            createAudioPlayer(ttsParams.getStreamType());
            Logging.d("SPEECH_SpeechSynthesizer", "speak text = " + cleantext);
            // map the 0..100 settings onto the engine's -32767..32767 range
            int speed = 0;
            if (this.ttsParams.getSpeed() > 0) {
                // Worked: speed 50 gives 655.34 × 50 − 32767 = 0, 100 gives 32767, and 1 gives
                // about −32112. Speed 0 or less stays 0, the middle of the range, while pitch and
                // volume of 0 map to −32767.
                speed = (int) (655.34 * this.ttsParams.getSpeed() - 32767.0D);
            }
            int pitch = (int) (655.34 * this.ttsParams.getPitch() - 32767.0D);
            int volume = (int) (655.34 * this.ttsParams.getVolume() - 32767.0D);
            SettingStore translateConfig = SettingStore.getInstance();
            // Each local utterance writes the zh_en translate mode to SettingStore.
            translateConfig.putString("com.iflytek.translate" + "TRANSLATE_MODE", "zh_en");

            // This engine name selects the Mtts engine; on that path status stays 0 because the
            // speak result is not read.
            if ("local_tts_engine_wei".equals(this.ttsParams.getEngineName())) {
                Mtts.JniMttsSetParam(1282, speed);
                Mtts.JniMttsSetParam(1283, pitch);
                Mtts.JniMttsSetParam(1284, volume);
                Mtts.JniMttsSpeak(cleantext);
            } else {
                Tts.JniSetParam(1282, speed);
                Tts.JniSetParam(1283, pitch);
                Tts.JniSetParam(1284, volume);

                // The voice name is applied only on the Tts path.
                TtsParamsFactory.applyLocalTtsLanguage(this.ttsParams.getVoiceName());

                status = Tts.JniSpeak(cleantext);
            }


            ViaFlyLogger.logDebug("jsmith", "JniSpeak:" + status);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // After a stop, stopInternal has already sent onStopped, so no end result is reported;
            // otherwise buffered audio plays and the JniSpeak result goes to onFailed.
            if (this.status != TtsStatus.STOPPING) {
                playBufferedAudio();
                notifyFailed(this.currentListener, status);
            }
            // Covers the STOPPING case, where notifyFailed did not run to set IDLE.
            if (currentStatus() != TtsStatus.IDLE) {
                setStatus(TtsStatus.IDLE);
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
            }
            Logging.d("SPEECH_SpeechSynthesizer", "tts status = " + this.status);
        }

        return status;
    }

    /**
     * Blocks the worker for the whole cloud utterance. The engine's speak streams audio to the
     * player thread, and then this waits for playback to drain or for a stop before cleaning up.
     */
    private int speakMsc(String text, TtsStateListener callback) {
        int result = 0;
        // Published for the cloud engine and cleared by handleMessage after this returns.
        ParamSetter.setTtsParam(this.ttsParams);
        prepareSpeak();

        String mscText = TextUtils2.prepareMscText(text);
        LoggingTime.resetTime();
        setStatus(TtsStatus.RUNNING);
        LoggingTime.i("SPEECH_SpeechSynthesizer", "startMscSpeak begin:" + mscText);

        // Started before speak so chunks play as they arrive; its constructor also starts the
        // timeout timer.
        MscPlayerThread playerThread = new MscPlayerThread();
        playerThread.start();
        try {
            this.currentListener = callback;
            createAudioPlayer(this.ttsParams.getStreamType());
            IMscTtsListener ttsMscListener = new IMscTtsListener() {
                boolean firstChunk = true;

                @Override
                public boolean onAudioGet(byte[] audioData, int pos) {
                    LoggingTime.i("SPEECH_SpeechSynthesizer", "MscPlayerThread add length = " + audioData.length + " pos =" + pos);
                    // Audio is taken only while RUNNING or PAUSE. With an AudioDataListener set,
                    // raw audio goes straight to it, and the player thread receives only the end
                    // marker.
                    if ((status == TtsStatus.RUNNING) || (status == TtsStatus.PAUSE)) {
                        if (ttsParams.getAudioDataListener() != null) {
                            ttsParams.getAudioDataListener().onAudioData(audioData, audioData.length);
                        } else {
                            if (this.firstChunk) {
                                SpeechTrace.log("SPEECH_SpeechSynthesizer", "onAudioGet | first get audio data", SpeechTrace.TraceModule.TTS);
                                this.firstChunk = false;
                            }
                            playerThread.addAudioData(audioData, pos);
                        }
                    }
                    return true;
                }

                @Override
                public void onLastTrafficFlow(int up, int down) {
                    if (speechConfig != null) {
                        speechConfig.setAudioSize(up, down);
                    }
                }
            };
            if (this.ttsParams.isRecordEnabled()) {
                // Recording uses a 16000 sample rate, the same rate the player is created with.
                RecordHelper.start(16000, mscText);
            }
            result = this.mscEngine.speak(mscText, ttsMscListener, 1);

            Logging.d("SPEECH_SpeechSynthesizer", "startMscSpeak speak finish ret= " + result);
            playerThread.endAudioData();
            // Polls every 10 ms until the player thread has drained its queue or a stop moves
            // status away from RUNNING and PAUSE.
            while ((playerThread.isRunning()) && ((status == TtsStatus.RUNNING) || (status == TtsStatus.PAUSE))) {
                Thread.sleep(10L);
            }

            // When playback ended without a stop, waits another 200 ms before the cleanup below.
            if ((status == TtsStatus.RUNNING) || (status == TtsStatus.PAUSE)) {
                Thread.sleep(200L);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception with no engine result is reported as -1.
            if (result == 0) {
                result = -1;
            }
        } finally {
            Logging.d("SPEECH_SpeechSynthesizer", "startMscSpeak end status = " + status);
            playerThread.stop(0);
            // Cancelling here keeps the timeout from firing into a later utterance.
            if (playerThread.timer != null) {
                playerThread.timer.cancel();
            }
            if (this.ttsParams.isRecordEnabled()) {
                RecordHelper.stop();
                // A recording is kept only when the utterance succeeded and was not stopped.
                if ((result != 0) || (this.status == TtsStatus.STOPPING)) {
                    Logging.d("SPEECH_SpeechSynthesizer", "msc speak error or tts stop = " + result);
                    RecordHelper.delete();
                }
            }
            if (this.status != TtsStatus.STOPPING) {
                playBufferedAudio();
                // the player thread's timer reports the waiting timeout
                if (playerThread.errorCode == 800024) {
                    result = 800024;
                }
                // result is 0 on success; onFailed receives it either way.
                notifyFailed(this.currentListener, result);
            }
            if (this.audioBuffer != null) {
                try {
                    this.audioBuffer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.audioBuffer = null;
            }
            if (currentStatus() != TtsStatus.IDLE) {
                setStatus(TtsStatus.IDLE);
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
            }

        }

        return result;
    }

    private void setStatus(TtsStatus status) {
        this.status = status;
    }

    public TtsStatus currentStatus() {
        synchronized (this.status) {
            return this.status;
        }
    }

    /**
     * One player per utterance: the previous one is released, and its marker callback leads to
     * onMarker and onCompleted.
     */
    private void createAudioPlayer(int streamType) {
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            this.audioPlayer = null;
        }
        this.audioPlayer = new AudioPlayer(this.appContext, streamType, 16000);
        this.audioPlayer.setMarkerListener(this);
    }

    /**
     * A null callback falls back to currentListener; an exception from the listener is printed so
     * it cannot break the stop.
     */
    private void notifyStopped(TtsStateListener callback) {
        clearState();
        if (callback == null) {
            callback = this.currentListener;
        }
        if (callback != null) {
            try {
                callback.onStopped();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyPrepared(TtsStateListener callback) {
        if (callback != null) {
            try {
                callback.onPrepared();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyProgress(TtsStateListener callback, int pos) {
        if (callback != null) {
            try {
                callback.onProgress(pos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends the end-of-utterance result, 0 on success, and forces IDLE whether or not a listener
     * is present.
     */
    private void notifyFailed(TtsStateListener callback, int errorCode) {
        clearState();
        setStatus(TtsStatus.IDLE);
        if (callback != null) {
            try {
                Logging.d("SPEECH_SpeechSynthesizer", "sendCompletedCallback | error = " + errorCode);
                callback.onFailed(errorCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyEventInfo(int eventType, String watch, TtsStateListener callback) {
        if (callback != null) {
            try {
                Logging.d("SPEECH_SpeechSynthesizer", "sendWatchCallback | type = " + eventType + " sylText = " + watch);
                callback.onEventInfo(eventType, watch);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void prepareSpeak() {
    }

    /**
     * Safe to call in any state. onStopped is sent only if speech was running or paused. Paused
     * threads are woken first so they see STOPPING and drop their audio. Returns -1 only when an
     * offline engine's stop reports nonzero.
     */
    private int stopInternal(TtsStateListener callback) {
        Logging.d("SPEECH_SpeechSynthesizer", "tts status = " + this.status);
        int status = 0;
        // The earlier status is saved before STOPPING is set, so the onStopped and resume
        // decisions use the state that existed before the stop.
        TtsStatus oldStatus = this.status;
        try {
            setStatus(TtsStatus.STOPPING);
            this.speakFlag = true;
            Logging.d("SPEECH_SpeechSynthesizer", "ttsStop current time = " + System.currentTimeMillis());

            if (oldStatus == TtsStatus.PAUSE) {
                signalResume();
            }
            if (this.audioPlayer != null) {
                this.audioPlayer.stop();
            }
            if (this.messageThread != null) {
                this.messageThread.clearMessages();
            }
            if (this.engineReady) {
                // Nonzero if either offline engine's stop reports nonzero.
                status = Tts.JniStop() | Mtts.JniMttsStop();
            }
            if (this.mscEngine != null) {
                // Makes a blocking cloud speak return, so speakMsc goes on to its cleanup.
                this.mscEngine.stop();
            }
            if (this.audioBuffer != null) {
                this.audioBuffer.flush();

                this.audioBuffer.close();
                this.audioBuffer = null;
            }
            if ((oldStatus == TtsStatus.RUNNING) || (oldStatus == TtsStatus.PAUSE)) {
                notifyStopped(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status == 0 ? 0 : -1;
    }

    /**
     * The callback is not used; only RUNNING counts, so a paused utterance reports false.
     */
    private boolean isTtsSpeaking(TtsStateListener callback) {
        boolean ret = false;
        if (this.status == TtsStatus.RUNNING) {
            Logging.d("SPEECH_SpeechSynthesizer", "isTtsSpeaking | true");
            ret = true;
        } else {
            Logging.d("SPEECH_SpeechSynthesizer", "isTtsSpeaking | false");
        }
        return ret;
    }

    private void clearState() {
    }

    public enum TtsStatus {
        UNINIT, IDLE, RUNNING, PAUSE, STOPPING;

        private TtsStatus() {
        }
    }

    @Override
    public synchronized void speak(String text, Bundle params, TtsStateListener callback) {
        Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | speak");

        SpeechTrace.clear(SpeechTrace.TraceModule.TTS);
        SpeechTrace.start(SpeechTrace.TraceModule.TTS);

        if (TextUtils.isEmpty(text)) {
            Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | speak text length=0");
        } else {
            this.speakFlag = true;
            Logging.d("SPEECH_SpeechSynthesizer", "speak ttsListener = " + callback);
            enqueueSpeak(text, params, callback, null);
        }
    }

    @Override
    public boolean isSpeaking(TtsStateListener callback) {
        Logging.d("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | isSpeaking");
        return isTtsSpeaking(callback);
    }

    /**
     * Wakes every thread waiting in a pause loop; each one checks status again to decide whether
     * to play or drop its audio.
     */
    private void signalResume() {
        this.lock.lock();
        try {
            this.pauseCondition.signalAll();
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Fails only when both listeners are non-null and different. A null caller or no current
     * listener passes, so stop(null) always stops.
     */
    private int checkListener(TtsStateListener iTtsListener) {
        if ((this.currentListener != null) && (iTtsListener != null) && (this.currentListener != iTtsListener)) {
            ViaFlyLogger.logDebug("SPEECH_SpeechSynthesizer", this.currentListener + " != " + iTtsListener);
            return -1;
        }
        return 0;
    }

    /**
     * Stops speech for a matching listener. It returns -1 on a listener
     * mismatch or a failed engine stop.
     */
    @Override
    public synchronized int stop(TtsStateListener iTtsListener) {
        ViaFlyLogger.logDebug("SPEECH_SpeechSynthesizer", "ISpeechSynthesizer | stop speak tts listener = " + iTtsListener);

        int checked = checkListener(iTtsListener);

        // A mismatched listener gets -1 and speech keeps going.
        if (-1 != checked) {
            checked = stopInternal(iTtsListener);
        }
        return checked;
    }

    @Override
    public void onProcessCallBack(int pos) {
        notifyProgress(this.currentListener, pos);
    }

    @Override
    public void onWatchCallBack(int sylType, String sylText) {
        notifyEventInfo(sylType, sylText, this.currentListener);
    }

    @Override
    public void onOutPutCallBack(byte[] outputData, int watch) {

        if (this.ttsParams.getAudioDataListener() != null) {
            this.ttsParams.getAudioDataListener().onAudioData(outputData, outputData.length);
        } else if (!this.speakFlag) {
            Logging.d("SPEECH_SpeechSynthesizer", "onOutPutCallBack speak flag is false");
        } else if (100 == this.ttsParams.getPlayMode()) {
            if (outputData != null) {
                if (this.audioBuffer == null) {
                    this.audioBuffer = new ByteArrayOutputStream();
                }

                try {
                    this.audioBuffer.write(outputData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.audioPlayer != null) {
            this.lock.lock();
            try {
                while (true) {
                    // Loops because signalAll also wakes the thread on stop, and the status check
                    // after the loop drops the chunk in that case.
                    if (this.status != TtsStatus.PAUSE) {
                        break;
                    }
                    ViaFlyLogger.logDebug("SPEECH_SpeechSynthesizer", "onOutPutCallBack() blocked");
                    try {
                        this.audioPlayer.pause();
                        this.pauseCondition.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The lock is still released by the finally block when this returns early.
                if (this.status != TtsStatus.RUNNING) {
                    return;
                }
                this.totalBytes += outputData.length;
                if ((this.lastWatch != watch) && (watch > 0)) {
                    this.lastWatch = watch;
                    notifyProgress(this.currentListener, watch);
                    this.audioPlayer.play(outputData.length, outputData, true);
                } else {
                    this.audioPlayer.play(outputData.length, outputData, false);
                }
            } finally {
                this.lock.unlock();
            }
        }
    }

    @Override
    public void onMarker() {
        if (this.currentListener != null) {
            try {
                this.currentListener.onCompleted();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void a(int watch, byte[] outputData) {
        if (this.ttsParams.getAudioDataListener() != null) {
            this.ttsParams.getAudioDataListener().onAudioData(outputData, outputData.length);
        } else if (!this.speakFlag) {
            Logging.d("SPEECH_SpeechSynthesizer", "onOutPutCallBack speak flag is false");
        } else if (100 == this.ttsParams.getPlayMode()) {
            if (outputData != null) {
                if (this.audioBuffer == null) {
                    this.audioBuffer = new ByteArrayOutputStream();
                }

                try {
                    this.audioBuffer.write(outputData);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (this.audioPlayer != null) {
            this.lock.lock();
            try {
                while (true) {
                    if (this.status != TtsStatus.PAUSE) {
                        break;
                    }
                    ViaFlyLogger.logDebug("SPEECH_SpeechSynthesizer", "onOutPutCallBack() blocked");
                    try {
                        this.audioPlayer.pause();
                        this.pauseCondition.await();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (this.status != TtsStatus.RUNNING) {
                    return;
                }
                this.totalBytes += outputData.length;
                if ((this.lastWatch != watch) && (watch > 0)) {
                    this.lastWatch = watch;
                    notifyProgress(this.currentListener, watch);
                    this.audioPlayer.play(outputData.length, outputData, true);
                } else {
                    this.audioPlayer.play(outputData.length, outputData, false);
                }
            } finally {
                this.lock.unlock();
            }
        }
    }
}
