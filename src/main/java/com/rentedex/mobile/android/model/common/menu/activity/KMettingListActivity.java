/*
 * Shows a MeetingListFragment, produced by viewGenerator from MultiVersionController's ViewInfo,
 * inside fl_activity_content, with a return icon that finishes the activity.
 */
package com.rentedex.mobile.android.model.common.menu.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingListFragment;

public class KMettingListActivity extends ActionBarBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("activity_common"));
        FragmentTransaction ftransaction = this.getSupportFragmentManager().beginTransaction();
        ViewInfo vi = MultiVersionController.getViewInfo(MeetingListFragment.class.getName(), null);
        // The fragment is only held in a local variable, so this activity keeps no reference to it
        // after the transaction is committed.
        MeetingListFragment fragment = (MeetingListFragment)viewGenerator.getView(vi);
        ftransaction.replace(R.id.fl_activity_content, fragment);
        ftransaction.commit();
		m1Bar = getM1Bar();
		ImageView ivReturn = m1Bar.addLaftIconButton(R.drawable.ic_banner_return);
		// The return icon is added to the bar only after the fragment transaction has been
		// committed.
		ivReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    }
}
