/*
 * Runs NotificationService once to pull the server's messages, then builds
 * ShowNotificationActivity and checks its list and what a tap on a row starts. The service's
 * static count is the signal that the fetch has finished before the screen is built. The session
 * is logged in before the test and closed after it.
 */
package com.rentedex.mobile.android.model.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.meeting.MeetingShowActivity;
import com.rentedex.mobile.android.model.notification.service.NotificationService;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 消息中心: the server's messages, fetched by NotificationService, listed; a tap opens the item. */
@RunWith(RobolectricTestRunner.class)
public class ShowNotificationActivityTest {

	private OfficeSession session;

	@Before
	public void setUp() throws Exception {
		session = OfficeSession.login("zhangsan");
	}

	@After
	public void tearDown() {
		session.close();
	}

	@Test
	public void serverMessagesAreListedAndATapOpensTheItem() throws Exception {
		// Flags 0 and start id 1 make a single start, as the system would deliver it.
		Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
		// notiCount is static on the service; reaching 2 means both server messages were fetched.
		assertTrue(OfficeSession.waitFor(() -> NotificationService.notiCount == 2));
		ShowNotificationActivity activity = Robolectric.buildActivity(ShowNotificationActivity.class).setup().get();
		OfficeSession.idle(2000, activity);

		ListView list = ((RefreshListLayout) activity.findViewById(R.id.lv_notification_list)).getListView();
		// The list carries header or footer views, so its adapter is a HeaderViewListAdapter; the
		// wrapped adapter counts only the message rows.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, adapter.getCount());
		// the newest message's row, tapped where its text shows
		OfficeSession.tap(activity, "王五邀请您参加会议《第一季度工作例会》");
		// getNextStartedActivity returns the intent the tap started and removes it from the
		// shadow's queue.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(MeetingShowActivity.class.getName(), opened.getComponent().getClassName());
		// The default -1 would show that the meeting id extra is missing.
		assertEquals(6004L, opened.getLongExtra("meetingId", -1));
	}
}
