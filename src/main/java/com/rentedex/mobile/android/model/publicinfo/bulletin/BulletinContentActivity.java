/*
 * Shows the bulletin detail fragment from the multi-version view generator and sets up the action
 * bar with the bulletin title and a return button.
 */
package com.rentedex.mobile.android.model.publicinfo.bulletin;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;

/**
 * 公告详情。The "id" and "module" extras are read by BulletinContentFragment itself.
 */
public class BulletinContentActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		ViewInfo viewInfo = MultiVersionController.getViewInfo(BulletinContentFragment.class.getName(), null);
		// No arguments are set, so the fragment must read its ids from the activity's intent.
		BulletinContentFragment contentFragment = (BulletinContentFragment) viewGenerator.getView(viewInfo);
		ftransaction.replace(R.id.fl_activity_content, contentFragment);
		ftransaction.commit();

		// commit only schedules the transaction, so these bar changes run before the fragment's
		// view is created.
		m1Bar = getM1Bar();
		m1Bar.setHeadTextViewContent(getString(R.string.Menu_Bulletin));
		// The return button closes this activity.
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
