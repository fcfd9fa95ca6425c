/*
 * Hosts a single search fragment built through MultiVersionController and viewGenerator, gives it
 * the intent's "data" bundle, and passes refresh requests and activity results on to it.
 * Notifications from the fragment are accepted and ignored.
 */
package com.rentedex.mobile.android.model.business;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.WindowManager;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseNotifaMainActivityInterface;
import com.rentedex.mobile.android.model.business.fragment.BusinessListSerachFragment2;

/**
 * 无流程表单数据的查询界面：承载BusinessListSerachFragment2。
 * 传入：data（列表类型、listShowType），表单基本信息由BusinessLoadDataUtil传递
 */
public class BusinessSearchActivity extends ActionBarBaseActivity implements BaseNotifaMainActivityInterface {

	private BusinessListSerachFragment2 searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// ADJUST_PAN pans the window to keep the focused field visible when the keyboard opens,
		// instead of resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(BusinessListSerachFragment2.class.getName(), null);
		// The cast assumes viewGenerator returns a BusinessListSerachFragment2 for this ViewInfo.
		searchFragment = (BusinessListSerachFragment2) viewGenerator.getView(viewInfo);
		// Arguments are set before the transaction commits, so the fragment can read them when it
		// is created. They are null if the intent carries no "data".
		searchFragment.setArguments(getIntent().getBundleExtra("data"));
		searchFragment.setNotifaInterfacer(this);
		ftransaction.replace(R.id.fl_activity_content, searchFragment);
		ftransaction.commit();
	}

	/**
	 * 查询界面只显示列表，不做选择，没有需要处理的通知
	 */
	@Override
	public void notifaMainActivity(Object notifa) {
	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		if (searchFragment != null) {
			// The fragment reloads after the base activity has handled the refresh.
			searchFragment.resultRefesh(requestCode);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (searchFragment != null) {
			// Results are passed on after the activity's own handling, so the fragment receives
			// every result this activity gets.
			searchFragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
