/*
 * Opens the cancel-flow page. It builds FlowCancelFragment through the view generator and gives it
 * the intent's "data" bundle as its arguments.
 */
package com.rentedex.mobile.android.model.flow;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.flow.fragment.FlowCancelFragment;

/**
 * 撤销流程：承载 FlowCancelFragment，参数（affairID、summaryID、typemodule）在 intent 的 "data" 中。
 */
public class FlowCancelActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		// With no view generator the fragment cannot be built, so the page closes with only the
		// empty layout set.
		if (viewGenerator == null) {
			finish();
			return;
		}
		ViewInfo vi = MultiVersionController.getViewInfo(FlowCancelFragment.class.getName(), null);
		FlowCancelFragment fragment = (FlowCancelFragment) viewGenerator.getView(vi);
		Bundle bundle = getIntent().getBundleExtra("data");
		// A missing bundle is replaced by an empty one, so the fragment can read its arguments
		// without a null check.
		fragment.setArguments(bundle == null ? new Bundle() : bundle);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}

}
