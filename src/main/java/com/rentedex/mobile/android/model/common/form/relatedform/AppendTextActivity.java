/*
 * Hosts AppendTextFragment in the shared activity_common layout, placing it in fl_activity_content
 * once in onCreate; the activity adds no other behaviour of its own.
 */
package com.rentedex.mobile.android.model.common.form.relatedform;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 表单追加文本页面（AppendTextFragment）
 */
public class AppendTextActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, new AppendTextFragment());
		ftransaction.commit();
	}
}
