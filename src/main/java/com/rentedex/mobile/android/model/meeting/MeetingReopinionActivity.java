/*
 * Builds the screen for replying to a meeting receipt opinion: the fragment comes from the
 * multi-version view generator and receives the launching intent's "data" bundle as its arguments.
 */
package com.rentedex.mobile.android.model.meeting;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.meeting.fragment.MeetingReopinionFragment;

/**
 * 回复会议回执意见。The "data" bundle (meetingId, replyId, replyUserId, proxy, from) becomes the
 * arguments of MeetingReopinionFragment, which sets the result (10005) and closes the screen.
 */
public class MeetingReopinionActivity extends ActionBarBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("activity_common"));
		// Without a view generator, the screen closes at once instead of building the fragment.
		if (viewGenerator == null) {
			finish();
			return;
		}
		FragmentTransaction ftransaction = getSupportFragmentManager().beginTransaction();
		// The fragment is produced from a ViewInfo looked up by the fragment's class name, not
		// created with new.
		ViewInfo viewInfo = MultiVersionController.getViewInfo(MeetingReopinionFragment.class.getName(), null);
		MeetingReopinionFragment reopinionFragment = (MeetingReopinionFragment) viewGenerator.getView(viewInfo);
		// When the intent has no "data" bundle, getBundleExtra returns null and the fragment gets
		// no arguments.
		reopinionFragment.setArguments(getIntent().getBundleExtra("data"));
		ftransaction.replace(R.id.fl_activity_content, reopinionFragment);
		ftransaction.commit();
	}
}
