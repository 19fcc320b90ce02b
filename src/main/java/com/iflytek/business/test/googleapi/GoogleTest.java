/*
 * Runs a long speech-recognition timing test against the Google speech client, using every file in
 * the wavs folder under the external-storage test directory. setUp creates the folders and the log
 * files, then starts a background HandlerThread. Pressing the first test button disables it and
 * posts workRunnable to that thread, so the whole loop runs off the main thread. When the loop
 * ends, message 0 goes to mainHandler, which re-enables the button on the main thread. Each
 * request's result and elapsed time are appended to the logs, and success and failure totals are
 * written at the end.
 */
package com.iflytek.business.test.googleapi;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.business.test.BaseTestActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.ViaFlyLogger;
import unnamed.GoogleResult;
import unnamed.GoogleSpeechClient;
import unnamed.LogFile;

public class GoogleTest extends BaseTestActivity {
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the activity, which is the main thread; that is why handleMessage may touch views. Only what
     * == 0 is acted on.
     */
    private Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    initViews();
                    break;

            }
        }
    };

    /**
     * Ends in a slash so sub-paths such as "wavs/" and log names can be appended directly.
     */
    private static final String baseDir = Environment.getExternalStorageDirectory()
            + "/ViaFlyTranslate/GOOGLE/";

    private LogFile testLog;

    private LogFile ttsTimeLog;
    private LogFile asrTimeLog;

    /**
     * These counters are never reset, so repeated runs in the same activity instance keep adding
     * to the totals written at the end.
     */
    private int asrSuccessCount=0;
    private int asrFailCount=0;
    private int ttsSuccessCount=0;
    private int ttsFailCount=0;

    private WorkHandler workHandler;

    private Runnable workRunnable = new Runnable() {
        @Override
        public void run() {
            ViaFlyLogger.logDebug("GoogleTest", "workRunnable | run start ...");
            runSpeechTest();
            // Sent only after runSpeechTest returns, so the button stays disabled for the whole
            // run.
            mainHandler.sendEmptyMessage(0);
        }
    };

    /**
     * 测试结束后恢复测试按钮可用
     */
    private void initViews() {
        testButton1.setEnabled(true);
    }

    /**
     * 设置测试按钮文字
     */
    @Override
    protected void onViewsReady() {
        testButton1.setText("Google speech api , tts , translate Test");

    }

    @Override
    protected void runTest1() {
        // Disabling first keeps a second press from queueing another full run; posted runnables
        // would run one after another on the worker looper.
        testButton1.setEnabled(false);
        workHandler.post(workRunnable);
    }

    @Override
    protected void setUp() {
        createDir(baseDir);
        createDir(baseDir + "wavs/");

        testLog = new LogFile(baseDir + "test.log");

        ttsTimeLog = new LogFile(baseDir + "tts_time.log");

        asrTimeLog = new LogFile(baseDir + "asr_time.log");

        // workHandler is assigned only here, so runTest1 depends on setUp having run before it.
        initWorker();
    }

    private void createDir(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            boolean result = file.mkdirs();
            if (!result) {
                ViaFlyLogger.logError("GoogleTest", "createDirs | mkdirs : " + result);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void initWorker() {
        HandlerThread handlerThread = new HandlerThread("GoogleTest");
        handlerThread.start();
        // getLooper waits until the started thread has prepared its looper, so the handler below
        // always gets a usable looper.
        android.os.Looper looper = handlerThread.getLooper();
        workHandler = new WorkHandler(looper);
    }

    /**
     * Adds nothing beyond binding to the given looper; it is used only to post workRunnable.
     */
    class WorkHandler extends Handler {
        public WorkHandler(Looper looper) {
            super(looper);
        }
    }

    private void runSpeechTest() {

        // The folder is listed again on every one of the 3000 passes, so files added or removed
        // mid-run affect later passes. With 5 files that is 15000 requests and at least 15000
        // seconds of sleeping.
        for (int ii = 0; ii < 3000; ii++) {
            File parent = new File(baseDir + "wavs/");
            for (File tmp : parent.listFiles()) {
                StringBuilder builder = new StringBuilder();
                long startTime = System.currentTimeMillis();
                long tts_spendTime=0;
                GoogleResult result = GoogleSpeechClient.recognize(readFileBytes(tmp), "ja");
                // startTime is taken before readFileBytes runs as the argument, so the measured
                // time covers reading the file as well as recognition.
                long spendTime = System.currentTimeMillis() - startTime;
                long asr_spendTime=spendTime;
                builder.append("speech api result :" + result + " T:" + spendTime + "\n");
                ViaFlyLogger.logDebug("GoogleTest", "speech api result : " + result);
                if (result.isSuccess) {
                    asrSuccessCount++;
                } else {
                    asrFailCount++;
                }
                // Each file adds one line to each log, so lines in the three logs line up by
                // position.
                testLog.appendLine(builder.toString());
                ttsTimeLog.appendLine(tts_spendTime + "");
                asrTimeLog.appendLine(asr_spendTime + "");


                try {
                    // One-second pause between requests; if interrupted, the stack trace is
                    // printed and the loop goes on.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
        testLog.appendLine("google 识别： 成功：" + asrSuccessCount + " 失败："+ asrFailCount);
        testLog.appendLine("google TTS : 成功： " + ttsSuccessCount + " 失败："+ ttsFailCount);

    }

    /**
     * Returns null for a null or missing file. Otherwise the buffer is sized from file.length()
     * cast to int and filled by a single read call. If that read returns fewer bytes or throws,
     * the partly zero-filled buffer is still returned.
     */
    private byte[] readFileBytes(File file) {
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] buffer = new byte[(int) file.length()];
        try {
            FileInputStream fis = new FileInputStream(file);
            fis.read(buffer);
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }


}
