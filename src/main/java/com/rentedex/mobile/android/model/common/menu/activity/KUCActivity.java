/*
 * Hosts the instant-messaging conversation list (HistoryContactListFragment) in the common content
 * frame. No arguments are passed to it. The fragment is built from MultiVersionController's view
 * info by the inherited viewGenerator, and the screen closes when that generator is null. A back
 * icon in the bar finishes the activity, and onRefresh hands refresh request codes to the
 * fragment.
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
import com.rentedex.mobile.android.model.uc.ui.HistoryContactListFragment;

/**
 * 快捷入口：即时通讯会话列表
 */
public class KUCActivity extends ActionBarBaseActivity {
	private HistoryContactListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo vi = MultiVersionController.getViewInfo(HistoryContactListFragment.class.getName(), null);
		// Closing here leaves fragment null, which onRefresh checks for.
		if (viewGenerator == null) {
			finish();
			return;
		}
		fragment = (HistoryContactListFragment) viewGenerator.getView(vi);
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
		if (fragment != null) {
			// Called after the base refresh so the list handles the same request code as the
			// activity.
			fragment.resultRefesh(requestCode);
		}
	}
}
