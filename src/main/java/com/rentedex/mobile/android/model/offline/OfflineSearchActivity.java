/*
 * Hosts the offline search fragment from the multi-version view generator and hands it all of the
 * launching intent's extras as its arguments.
 */
package com.rentedex.mobile.android.model.offline;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.offline.fragment.OfflineSearchFragment;

/**
 * 离线文档搜索页，承载 OfflineSearchFragment；待搜索的列表（entityList）和来源（type）从启动参数转给它
 */
public class OfflineSearchActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		Bundle bundle = getIntent().getExtras();
		// An empty bundle stands in for missing extras, so the fragment always gets non-null
		// arguments.
		if (bundle == null) {
			bundle = new Bundle();
		}
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is produced from a ViewInfo looked up by its class name, not created with
		// new.
		ViewInfo vi = MultiVersionController.getViewInfo(OfflineSearchFragment.class.getName(), null);
		OfflineSearchFragment fragment = (OfflineSearchFragment) viewGenerator.getView(vi);
		fragment.setArguments(bundle);
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}
}
