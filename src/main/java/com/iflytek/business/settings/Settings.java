/*
 * Builds an empty RelativeLayout with a fixed id as the content view, then has the inherited
 * FragmentHost show a new SettingsFragment.
 */
package com.iflytek.business.settings;

import android.os.Bundle;
import android.widget.RelativeLayout;

import unnamed.SettingsFragment;

public class Settings extends BaseFramgmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        RelativeLayout rl = new RelativeLayout(this);
        rl.setId(1862992265);
        setContentView(rl);
        SettingsFragment pf = new SettingsFragment();
        fragmentHost.showFragment(this,pf);
	}
}
