/*
 * Shows the contact selector as its own screen. onCreate asks MultiVersionController for the view
 * info of SelectorFragment and has the inherited viewGenerator build the fragment. It passes the
 * fragment a from value of 1 and puts it into the common content frame. The activity closes at
 * once when viewGenerator is null, and a back icon added to the bar also closes it. Refresh
 * callbacks reach the fragment through onRefresh.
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
import com.rentedex.mobile.android.model.common.selector.SelectorFragment;

/**
 * 快捷入口：通讯录。带 from 参数，通讯录显示返回按钮、隐藏导航。
 */
public class KContactActivity extends ActionBarBaseActivity {
	private SelectorFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
		ViewInfo vi = MultiVersionController.getViewInfo(SelectorFragment.class.getName(), null);
		// Without a generator no fragment can be built, so the screen is closed before anything is
		// added and fragment stays null.
		if (viewGenerator == null) {
			finish();
			return;
		}
		fragment = (SelectorFragment) viewGenerator.getView(vi);
		Bundle args = new Bundle();
		// The arguments are set before the commit, while the fragment is not yet added, so the
		// selector has from = 1 when it is created.
		args.putInt("from", 1);
		fragment.setArguments(args);
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
		m1Bar = getM1Bar();
		// Adds the icon on the left of the bar; tapping it only finishes the activity.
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
		// Forwards the request code to the fragment after the base handling. The null check covers
		// an onCreate that returned early without creating a fragment.
		super.onRefresh(requestCode);
		if (fragment != null) {
			fragment.resultRefesh(requestCode);
		}
	}
}
