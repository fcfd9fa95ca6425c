/*
 * Opens the reply-opinion page. The fragment is built through the view generator, receives the
 * "data" bundle (or an empty bundle) as its arguments, and is kept in a field. onActivityResult
 * then passes every activity result on to that fragment.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowReopinionFragment;

/**
 * 回复意见：承载 FlowReopinionFragment，参数（affairID、opinionID、moduleID 等）在 intent 的 "data" 中。
 */
public class FlowReopinionActivity extends ActionBarBaseActivity {

	/**
	 * Kept after onCreate so that activity results can be passed on. It is null when onCreate
	 * closed the page early, and the check in onActivityResult covers that case.
	 */
	private FlowReopinionFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// Closes the page when no view generator is available, which leaves fragment null.
		if (viewGenerator == null) {
			finish();
			return;
		}
		ViewInfo vi = MultiVersionController.getViewInfo(FlowReopinionFragment.class.getName(), null);
		fragment = (FlowReopinionFragment) viewGenerator.getView(vi);
		Bundle bundle = getIntent().getBundleExtra("data");
		// An empty bundle stands in for a missing one, so the fragment never gets null arguments.
		fragment.setArguments(bundle == null ? new Bundle() : bundle);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 附件选择等由本页启动，结果交给处理页
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
