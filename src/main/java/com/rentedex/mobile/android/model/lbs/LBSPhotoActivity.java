/*
 * Hosts the photo fragment: onCreate sets the shared activity_common layout, asks
 * MultiVersionController for the view info of LBSPhotoFragment, lets the inherited viewGenerator
 * build the fragment, and places it in fl_activity_content.
 */
package com.rentedex.mobile.android.model.lbs;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.lbs.fragment.LBSPhotoFragment;

/**
 * 签到拍照页，承载 LBSPhotoFragment：拍照并定位，保存后以结果码 1109 返回照片（photoKEY）
 */
public class LBSPhotoActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common);
		ViewInfo vi = MultiVersionController.getViewInfo(LBSPhotoFragment.class.getName(), null);
		// The cast assumes the generator returns an LBSPhotoFragment for this view info; any other
		// type throws ClassCastException.
		LBSPhotoFragment fragment = (LBSPhotoFragment) viewGenerator.getView(vi);
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ftransaction.replace(R.id.fl_activity_content, fragment);
		ftransaction.commit();
	}
}
