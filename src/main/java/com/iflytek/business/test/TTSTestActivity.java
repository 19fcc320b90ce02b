/*
 * Checks whether text-to-speech voice data is present by starting the platform check activity with
 * request code 5. When the result reports the data present, it creates a TextToSpeech engine with
 * this activity as init listener, and onInit then asks for US English and logs whether it is
 * supported. When the volume is missing it launches the installer; other results are ignored. The
 * button speaks a fixed English phrase, but only once the engine has been created.
 */
package com.iflytek.business.test;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;

import com.iflytek.translate.R;

import java.util.Locale;

import unnamed.ViaFlyLogger;

public class TTSTestActivity extends Activity implements TextToSpeech.OnInitListener,
		View.OnClickListener {
	private TextToSpeech tts;
	private Button testButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		checkTtsData();
		initButton();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the voice-data check started by checkTtsData uses request code 5.
		if (requestCode == 5) {
			ViaFlyLogger.logDebug("TTSTestActivity",
					"onActivityResult | resultCode : " + resultCode);
			switch (resultCode) {
			case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
				ViaFlyLogger.logDebug("TTSTestActivity",
						"TTS Engine is installed!");
				// Passing this as the listener makes onInit report when the new engine is ready.
				tts = new TextToSpeech(this, this);
				break;
			case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
				// missing data, install it
				Intent installIntent = new Intent();
				// Starts the platform installer; no engine is created on this path, so the button
				// stays silent.
				installIntent
						.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
				startActivity(installIntent);
				break;
			default:
				break;
			}
		}
	}

	private void checkTtsData() {
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 5);
	}

	private void initButton() {
		testButton = (Button) findViewById(R.id.test_btn);
		testButton.setText("Android TTS 测试");
		testButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (testButton == v) {
			speakHello();
		}
	}

	/**
	 * Does nothing until onActivityResult has created the engine; QUEUE_ADD appends the phrase
	 * after anything still being spoken.
	 */
	private void speakHello() {
		if (tts == null) {
			return;
		}
		tts.speak("hello Google", TextToSpeech.QUEUE_ADD, null);
	}

	@Override
	public void onInit(int status) {
		ViaFlyLogger.logDebug("TTSTestActivity", "onInit | status is "
				+ status);
		if (status == TextToSpeech.SUCCESS) {
			ViaFlyLogger.logDebug("TTSTestActivity", "onInit | status is "
					+ status);
			// Language is set only after a successful init; a missing-data or unsupported answer
			// is logged and nothing else changes.
			int result = tts.setLanguage(Locale.US);
			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
				ViaFlyLogger.logDebug("TTSTestActivity",
						"onInit | not support");
			} else {
				ViaFlyLogger.logDebug("TTSTestActivity", "onInit | OK");
			}
		}
	}

}
