/*
 * Hosts news search the same way bulletin search is hosted. It sets the activity_common layout,
 * gets a NewsSearchFragment from viewGenerator using the ViewInfo looked up by that class name,
 * and commits it into fl_activity_content.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 新闻搜索。The "spaceType" and "typeID" extras limit the search and are read by
 * NewsSearchFragment.
 */
public class NewsSearchActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(NewsSearchFragment.class.getName(), null);
		NewsSearchFragment searchFragment = (NewsSearchFragment) viewGenerator.getView(viewInfo);
		ftransaction.replace(R.id.fl_activity_content, searchFragment);
		ftransaction.commit();
	}
}
