/*
 * Hosts the to-do search fragment in the common content frame and passes the activity's refresh
 * requests on to it.
 */
package com.rentedex.mobile.android.model.main;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.main.fragment.RentedexTodoSearchFragment;

/**
 * 待办搜索页, 承载 RentedexTodoSearchFragment. 待办栏目由 intent 的 "column" 传入(JSON), 由该 fragment 读取.
 */
public class RentedexTodoSearchActivity extends ActionBarBaseActivity {

	/**
	 * Kept so onRefresh can reach the fragment; it is null only before onCreate has run.
	 */
	private BaseFragment searchFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		searchFragment = new RentedexTodoSearchFragment();
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, searchFragment);
		ftransaction.commit();
	}

	@Override
	public void onRefresh(int requestCode) {
		super.onRefresh(requestCode);
		// 处理完待办返回后刷新搜索结果
		if (searchFragment != null) {
			// The request code is passed on unchanged so the fragment can decide what to reload.
			searchFragment.resultRefesh(requestCode);
		}
	}
}
