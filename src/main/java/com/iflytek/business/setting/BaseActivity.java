/*
 * Base for setting screens: onCreate installs a shared frame of title bar and body, after which
 * setContentView(int) and addContentView place a subclass's views inside the body instead of
 * replacing the window. The back arrow and setTitle calls route to the title bar.
 */
package com.iflytek.business.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.iflytek.translate.R;

import unnamed.BlcLogAdapter;

public abstract class BaseActivity extends Activity {

	protected BaseTitle title;
	private LinearLayout bodyLayout;
	protected View contentView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the frame is set as content, as the framework requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		contentView = getLayoutInflater().inflate(R.layout.setting_activity_base,
		        null);
		title = (BaseTitle) contentView.findViewById(R.id.base_title);
		bodyLayout = (LinearLayout) contentView.findViewById(R.id.base_body);

		title.getBackArrow().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

		// The View overload is not overridden, so this installs the whole frame as the window
		// content.
		setContentView(contentView);
	}

	protected void goBack() {
		finish();
	}

	@Override
	public void setContentView(int layoutResID) {
		// Adds to the body rather than replacing it, so repeated calls stack views; it works only
		// after onCreate has set bodyLayout.
		View view = getLayoutInflater().inflate(layoutResID, null);
		bodyLayout.addView(view, new LinearLayout.LayoutParams(
		        LinearLayout.LayoutParams.MATCH_PARENT,
		        LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		bodyLayout.addView(view, params);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		BlcLogAdapter.getInstance(this).flushLogs();
		super.onPause();
	}

	@Override
	public void setTitle(int res) {
		title.setTitleText(res);
	}

	@Override
	public void setTitle(CharSequence str) {
		title.setTitleText(str);
	}
}
