/*
 * Loads the common single-container layout and places a new VPNSettingsFragment into its content
 * frame.
 */
package com.rentedex.mobile.android.model.login.vpn;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;

/**
 * VPN 设置页(登录页入口), 承载 VPNSettingsFragment
 */
public class VPNSettingsActivity extends ActionBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// replace runs on every onCreate, including after the activity is recreated, so each time
		// a new fragment takes the place of whatever is in the frame.
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		BaseFragment vpnFragment = new VPNSettingsFragment();
		ftransaction.replace(R.id.fl_activity_content, vpnFragment);
		ftransaction.commit();
	}
}
