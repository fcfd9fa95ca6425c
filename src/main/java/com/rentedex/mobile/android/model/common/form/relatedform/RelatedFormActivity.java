/*
 * Hosts ProjectFragment in the activity_common layout's fl_activity_content container, set up once
 * in onCreate; this class sets no activity result itself.
 */
package com.rentedex.mobile.android.model.common.form.relatedform;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 关联项目选择页面（ProjectFragment），选中结果以ProjectFragment.C_iProject_ResultCode返回
 */
public class RelatedFormActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, new ProjectFragment());
		ftransaction.commit();
	}
}
