/*
 * Opens a held meeting from module 11's second tab and reaches its minutes: list, meeting page,
 * then the minutes screen, each step waiting for its text to show before tapping. The session is
 * logged in before the test and closed after it.
 */
package com.rentedex.mobile.android.model.meeting;

import static org.junit.Assert.assertTrue;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 会议纪要 (module 11): a held meeting from the second tab, opened, and its minutes read. */
@RunWith(RobolectricTestRunner.class)
public class MeetingSummaryJobTest {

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
	public void heldMeetingsMinutesAreRead() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(11).get();
		// Lets the list's first load run before the tab is switched.
		OfficeSession.idle(1000, list);
		// This view switches the list to the second tab, where held meetings are shown.
		OfficeSession.tap(list.findViewById(R.id.tv_meeting_list_undo));
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "信息化建设方案评审会") != null));
		OfficeSession.tap(list, "信息化建设方案评审会");
		final MeetingShowActivity meeting = OfficeSession.open(OfficeSession.nextScreen(list));
		final String minutes = meeting.getString(R.string.conference_summary);
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(meeting, minutes) != null));

		OfficeSession.tap(meeting, minutes);
		final MeetingReplyActivity summary = OfficeSession.open(OfficeSession.nextScreen(meeting));
		// The minutes open in a MeetingReplyActivity; both the meeting's title and the minutes
		// detail label must show.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(summary, "信息化建设方案评审会") != null
				&& OfficeSession.shown(summary, summary.getString(R.string.conference_summary_detail)) != null));
	}
}
