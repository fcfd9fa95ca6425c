/*
 * Shows the login settings screen by loading the shared common layout and placing a
 * LoginSettingFragment into its content container.
 */
package com.rentedex.mobile.android.model.login;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.login.setting.LoginSettingFragment;

public class ServieceSettingActivity extends ActionBarBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before the transaction, because fl_activity_content is looked up in this
		// layout.
		setContentView(R.layout.activity_common);
		FragmentTransaction ftransaction=getSupportFragmentManager().beginTransaction();
		BaseFragment settingFragment=new LoginSettingFragment();
		// replace removes whatever fragment already occupies the container.
		ftransaction.replace(R.id.fl_activity_content,settingFragment);
		ftransaction.commit();
	}
}
