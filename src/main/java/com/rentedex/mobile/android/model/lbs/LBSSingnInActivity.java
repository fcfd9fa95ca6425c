/*
 * Hosts the new sign-in fragment in the activity_common layout: the fragment is built from
 * MultiVersionController's view info by the inherited viewGenerator and replaces whatever is in
 * fl_activity_content.
 */
package com.rentedex.mobile.android.model.lbs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.lbs.fragment.LBSSignInFragment;

/**
 * 新建签到页，承载 LBSSignInFragment；定位信息（jsonString、address、date、building）由启动参数带入，
 * 签到成功后结果码为 1012
 */
public class LBSSingnInActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		ViewInfo vi = MultiVersionController.getViewInfo(LBSSignInFragment.class.getName(), null);
		LBSSignInFragment fragment = (LBSSignInFragment) viewGenerator.getView(vi);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		// commit is asynchronous; the fragment is attached after onCreate returns, not at this
		// line.
		ftransaction.commit();
	}
}
