/*
 * Shows the group list by placing a new UCGroupListFragment into the common content frame as soon
 * as the activity is created; the activity itself reads no extras.
 */
package com.rentedex.mobile.android.model.uc.group.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 我的群列表页，承载 UCGroupListFragment；启动参数 UC_JID 为我的JID
 */
public class UCGroupListActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, new UCGroupListFragment());
		ftransaction.commit();
	}
}
