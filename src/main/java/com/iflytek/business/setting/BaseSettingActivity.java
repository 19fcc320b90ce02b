/*
 * Adds a settings list inside the shared frame: subclasses call addItem in display order and
 * receive taps through onItemClick.
 */
package com.iflytek.business.setting;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.iflytek.translate.R;

import unnamed.SettingAdapter;
import unnamed.SettingItem;

public abstract class BaseSettingActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

	protected ListView listView;
	private SettingAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Goes through the overridden setContentView into the frame's body, so setting_list can be
		// found right after.
		setContentView(R.layout.setting_base);

		listView = (ListView) findViewById(R.id.setting_list);
		adapter = new SettingAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	public void addItem(SettingItem item) {
		adapter.addItem(item);
	}
}
