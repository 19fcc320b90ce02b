/*
 * Base for fragment screens. It removes the title bar before super.onCreate, logs instead of
 * rethrowing exceptions from super.onCreate, and then creates the FragmentHost that subclasses
 * use.
 */
package com.iflytek.business.settings;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;

import unnamed.FragmentHost;

public class BaseFramgmentActivity extends FragmentActivity{

	FragmentHost fragmentHost;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//去除标题
		try {
			super.onCreate(savedInstanceState);
		}catch(Exception e) {
			Log.e("BaseFragmentActivity", "onCreate()", e);
		}
		fragmentHost = new FragmentHost();
	}
}
