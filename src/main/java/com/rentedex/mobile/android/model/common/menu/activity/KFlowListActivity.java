/*
 * Wraps a FlowListFragment, obtained from viewGenerator using the ViewInfo that
 * MultiVersionController returns, in fl_activity_content. A return icon closes the activity, and
 * refresh request codes are passed down to the fragment.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowListFragment;

public class KFlowListActivity extends ActionBarBaseActivity {

	private FlowListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo vi = MultiVersionController.getViewInfo(FlowListFragment.class.getName(), null);
		// With no view generator the activity finishes and returns before committing anything.
		if (viewGenerator == null) {
			finish();
			return;
		}
		fragment = (FlowListFragment) viewGenerator.getView(vi);
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
		m1Bar = getM1Bar();
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// The guard covers the early return in onCreate, where fragment is never assigned.
		if (fragment != null) {
			fragment.resultRefesh(requestCode);
		}
	}
}
