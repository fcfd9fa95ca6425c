/*
 * Hosts one of two search fragments: onCreate reads the searchType extra, picks the @-me search or
 * the person search, then builds the fragment through MultiVersionController and viewGenerator and
 * places it in fl_activity_content.
 */
package com.rentedex.mobile.android.model.lbs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.lbs.amap.fragment.AtmeSearchFramgent;
import com.rentedex.mobile.android.model.lbs.fragment.LBSSearchFragment;

/**
 * 签到搜索页。启动参数：typeID 被查询人的ID，title 标题；
 * searchType 为 C_iSearchType_AtMe 时搜索@我的签到（AtmeSearchFramgent），否则搜索某人的签到（LBSSearchFragment）
 */
public class LBSSearchActivity extends ActionBarBaseActivity {

	public static final String C_sSearchTypeKey = "searchType";
	/** 搜索某人的签到 */
	public static final int C_iSearchType_Person = 0;
	/** 搜索@我的签到 */
	public static final int C_iSearchType_AtMe = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		String fragmentName;
		// A missing extra defaults to C_iSearchType_Person, and any value other than
		// C_iSearchType_AtMe also falls to the person search, e.g. 5 opens LBSSearchFragment.
		if (getIntent().getIntExtra(C_sSearchTypeKey, C_iSearchType_Person) == C_iSearchType_AtMe) {
			fragmentName = AtmeSearchFramgent.class.getName();
		} else {
			fragmentName = LBSSearchFragment.class.getName();
		}
		ViewInfo vi = MultiVersionController.getViewInfo(fragmentName, null);
		// Cast only to the support Fragment base, since either fragment class may be returned.
		Fragment fragment = (Fragment) viewGenerator.getView(vi);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}
}
