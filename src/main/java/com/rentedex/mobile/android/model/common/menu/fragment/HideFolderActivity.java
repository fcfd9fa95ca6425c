/*
 * Hosts HideFoldorFragment in the common content frame. The fragment is built from
 * MultiVersionController's view info by the inherited viewGenerator, and the activity closes at
 * once when there is no generator.
 */
package com.rentedex.mobile.android.model.common.menu.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 隐藏的菜单：列出被隐藏的应用，勾选后保存即恢复显示
 */
public class HideFolderActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		// Checked before any transaction begins, so nothing is started when the screen closes.
		if (viewGenerator == null) {
			finish();
			return;
		}
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo vi = MultiVersionController.getViewInfo(HideFoldorFragment.class.getName(), null);
		HideFoldorFragment fragment = (HideFoldorFragment) viewGenerator.getView(vi);
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}
}
