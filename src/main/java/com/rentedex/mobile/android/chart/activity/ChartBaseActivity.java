/*
 * Base for chart screens: onCreate installs a subclass layout through the setContentView hook,
 * makes the back bar finish the activity, and stores the shared SAChartFlowService in
 * chartManager.
 */
package com.rentedex.mobile.android.chart.activity;

import android.os.Bundle;
import android.view.View;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.service.SAChartFlowService;

public class ChartBaseActivity extends SABaseActivity {
	protected SAChartFlowService chartManager;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This hook does nothing here, so a subclass must override it; it runs before ll_back is
		// wired, so that view comes from the subclass layout.
		setContentView();
		setLinearLayoutOnClick(R.id.ll_back, getDefaultViewOnClickListenter());
		chartManager = SAChartFlowService.getInstance();
	}

	protected void setContentView() {
	}
	
	@Override
	public void defaultViewOnClickEvent(int id, View v,
			View.OnClickListener aListener) {
		super.defaultViewOnClickEvent(id, v, aListener);
		switch (id) {
		case R.id.ll_back:
			finish();
			break;
		default:
			break;
		}
	}
	
}
