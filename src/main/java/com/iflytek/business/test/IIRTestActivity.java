/*
 * Offers a test screen whose button posts a fixed Chinese-to-English XML request to a translation
 * proxy on a new thread and logs the reply. It also holds a gender-detection harness: testRunnable
 * walks a folder of audio files, takes each file's expected gender from a 男 or 女 in its name, and
 * streams the file through iirProcessor. A message with what 1 carries a detected Gender that
 * handleGenderResult scores against the expected one, and a message with what 0 writes the success
 * and failure counts to result.log. The expected gender and both counters are shared between these
 * steps and are reset on resume, on pause and at the start of each run.
 */
package com.iflytek.business.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.iflytek.translate.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import unnamed.AudioSink;
import unnamed.Gender;
import unnamed.HttpPoster;
import unnamed.LogFile;
import unnamed.SpeechResult;
import unnamed.ViaFlyLogger;

public class IIRTestActivity extends Activity implements View.OnClickListener {
    /**
     * Folder of audio files for the gender test; testRunnable creates it if absent.
     */
    private static final String PCMS_PATH = Environment
            .getExternalStorageDirectory() + "/ViaFlyTranslate/pcms/";
    private static final String IIR_LOG_PATH = Environment
            .getExternalStorageDirectory() + "/ViaFlyTranslate/iirLog/";
    private Button testButton;
    private AudioSink iirProcessor;
    /**
     * Expected gender of the file being processed, set from its name and compared with each
     * detected result.
     */
    Gender gender;
    private int successCount;
    private int failCount;

    /**
     * Created as a field, so it runs on the thread that constructs the activity. what 0 ends a
     * run: it logs the counts, re-enables the button and shows a toast; what 1 scores one
     * detection result.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    resultLogger.appendLine("本次检测，检测成功次数：" + successCount
                            + " 失败次数：" + failCount);
                    testButton.setEnabled(true);
                    Toast.makeText(IIRTestActivity.this,
                            "性别检测完成", Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 1:
                    handleGenderResult(msg);
                    break;
            }
        }
    };
    private LogFile resultLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLogger();

    }

    /**
     * Counters and expected gender start fresh each time the screen becomes visible.
     */
    @Override
    protected void onResume() {
        super.onResume();
        gender = Gender.unkown;
        successCount = 0;
        failCount = 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        gender = Gender.unkown;
        successCount = 0;
        failCount = 0;
    }

    /**
     * The directory is created first so result.log's parent folder exists when LogFile opens it.
     */
    private void initLogger() {
        File logPath = new File(IIR_LOG_PATH);
        if (!logPath.exists()) {
            logPath.mkdirs();
        }
        resultLogger = new LogFile(IIR_LOG_PATH + "result.log");
    }

    private void initView() {
        setContentView(R.layout.test_activity);
        testButton = (Button) findViewById(R.id.test_btn);
        testButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == testButton) {
            requestTranslation();
        }
    }

    /**
     * Runs the post on a new thread so the main thread does not wait for the reply. The reply is
     * only logged, and the button is not disabled, so each click starts another request.
     */
    private void requestTranslation() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpPoster poster = new HttpPoster();
                String result = poster
                        .post("http://translate-proxy.example/TranslateProxy/trans.do",
                                "<request><src>zh</src><target>en</target><content><![CDATA[见到你很高兴]]></content><engine_type>ifly</engine_type><imei>12345678912345</imei></request>");
                ViaFlyLogger.logDebug("TestActivity", "result is " + result);
            }
        }).start();

    }

    /**
     * A null result counts as a failure, as does any gender differing from the expected one. For
     * example, an expected male with results male, female and null gives one success and two
     * failures.
     */
    protected void handleGenderResult(Message msg) {
        Gender genderTemp = (Gender) msg.obj;
        if (genderTemp == null) {
            failCount++;
        } else {
            if (genderTemp == gender) {
                successCount++;
            } else {
                failCount++;
            }
        }
    }

    /**
     * Resets the counters, makes sure the folder exists, and processes its files one at a time
     * with a one-second pause after each. If listFiles returns null, nothing is sent to the
     * handler, so no summary is logged; an empty folder still sends message 0 and logs zero
     * successes and zero failures.
     */
    private Runnable testRunnable = new Runnable() {
        @Override
        public void run() {
            failCount = 0;
            successCount = 0;
            gender = Gender.unkown;
            File files = new File(PCMS_PATH);
            if (!files.exists()) {
                boolean result = files.mkdirs();
                ViaFlyLogger.logDebug("TestActivity", "create dirs result "
                        + result);
            }
            File[] fileArray = files.listFiles();
            if (fileArray == null) {
                ViaFlyLogger.logDebug("TestActivity",
                        "onBtnClick | fileArray is null");
            } else {
                ViaFlyLogger.logDebug("TestActivity", "file ArraySize == "
                        + fileArray.length);
                if (fileArray.length > 0) {
                    for (File itemFile : fileArray) {
                        judgeGenderFromFile(itemFile);
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                handler.sendEmptyMessage(0);
            }
        }
    };

    /**
     * Files whose names contain neither 男 nor 女 are skipped; a name with both counts as male,
     * since male is checked first. The file is fed to iirProcessor between start and stop in
     * 320-byte chunks, passing the real length each time, so a 1000-byte file gives writes of 320,
     * 320, 320 and 40 bytes.
     */
    private void judgeGenderFromFile(File file) {
        if (file == null || !file.exists()) {
            ViaFlyLogger.logDebug("TestActivity",
                    "judgeGenderFromFile | file not exist");
            return;
        }

        String fileName = file.getName();
        if (!(fileName.contains("男")) && !(fileName.contains("女"))) {
            ViaFlyLogger.logDebug("TestActivity",
                    "no 男 or 女 find");
            return;
        }

        if (fileName.contains("男")) {
            gender = Gender.male;
        } else if (fileName.contains("女")) {
            gender = Gender.female;
        } else {
            gender = Gender.unkown;
        }
        ViaFlyLogger.logDebug("TestActivity",
                "judgeGenderFromFile | fileName is " + fileName);
        SpeechResult viaIIRCallBack = new SpeechResult() {
        };
        iirProcessor.setListener(viaIIRCallBack);
        try {
            iirProcessor.start();
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[320];
            int len = -1;
            while ((len = fis.read(buffer)) != -1) {
                iirProcessor.write(buffer, len);
            }
            iirProcessor.stop();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
