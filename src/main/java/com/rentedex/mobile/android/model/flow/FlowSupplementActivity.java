/*
 * Opens the supplement-opinion page. It builds the fragment through the view generator and hands
 * it the "data" bundle (or an empty bundle). It keeps the fragment so that onActivityResult can
 * pass each result on to it.
 */
package com.rentedex.mobile.android.model.flow;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowSupplementFragment;

/**
 * 补充意见：承载 FlowSupplementFragment，参数（summaryID 等）在 intent 的 "data" 中。
 */
public class FlowSupplementActivity extends ActionBarBaseActivity {

	/**
	 * Set only when onCreate gets past the view generator check. Otherwise it stays null, which
	 * onActivityResult checks before forwarding.
	 */
	private FlowSupplementFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// No fragment can be built without a view generator, so the page closes at once.
		if (viewGenerator == null) {
			finish();
			return;
		}
		ViewInfo vi = MultiVersionController.getViewInfo(FlowSupplementFragment.class.getName(), null);
		fragment = (FlowSupplementFragment) viewGenerator.getView(vi);
		Bundle bundle = getIntent().getBundleExtra("data");
		// A missing "data" bundle becomes an empty one, so the fragment can read its arguments
		// directly.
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
