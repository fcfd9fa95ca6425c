/*
 * Drives module 11's meeting screens after a login made before each test and closed after it. Both
 * tests reach the pending meeting the same way: wait for its title in the list, tap it, and open
 * the next started screen as MeetingShowActivity. One then finds the replies section of the page's
 * expandable list and builds a reply row from the adapter. The other answers 出席 with a comment
 * through MeetingReplyActivity and asks MeetingBiz for the meeting detail to confirm the server
 * kept the reply.
 */
package com.rentedex.mobile.android.model.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.main.CommonActivity;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 会议 (module 11): the pending meeting in the list, opened, and a reply (出席, with a comment) kept
 * by the server; the replies shown on the meeting's page.
 */
@RunWith(RobolectricTestRunner.class)
public class MeetingJobTest {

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
	public void meetingPageShowsItsRepliesWithTheirTimes() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(11).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "第一季度工作例会") != null));
		OfficeSession.tap(list, "第一季度工作例会");
		final MeetingShowActivity meeting = OfficeSession.open(OfficeSession.nextScreen(list));
		// the page scrolled down to its replies: 李四's, with the time he replied
		ExpandableListView page = (ExpandableListView) meeting.findViewById(R.id.wel);
		// A one-element array lets the lambda pass the found group index out, since a lambda can
		// only capture effectively final locals.
		int[] at = new int[1];
		// The assignment runs on every poll, and the wait ends once replies gives a group index of
		// 0 or more.
		assertTrue(OfficeSession.waitFor(() -> (at[0] = replies(page)) >= 0));
		// The child view is built straight from the adapter with no view to reuse, so the group
		// need not be expanded on screen.
		View reply = page.getExpandableListAdapter().getChildView(at[0], 0, true, null, page);
		assertEquals("准时参加。", ((TextView) reply.findViewById(R.id.tv_flowopin_content)).getText().toString());
		// Only a non-empty time is checked, not its value.
		assertTrue(((TextView) reply.findViewById(R.id.tv_flowopin_datetime)).getText().length() > 0);
	}

	/** The section of the page's list that holds the replies, or -1 before it is loaded. */
	private static int replies(ExpandableListView page) {
		// Scans groups in order and returns the first whose first child is an MMeetingReply; a
		// null adapter or no such group gives -1, which the wait treats as not loaded yet.
		ExpandableListAdapter adapter = page.getExpandableListAdapter();
		for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
			if (adapter.getChildrenCount(g) > 0 && adapter.getChild(g, 0) instanceof MMeetingReply) {
				return g;
			}
		}
		return -1;
	}

	@Test
	public void pendingMeetingIsOpenedAndRepliedTo() throws Exception {
		final CommonActivity list = OfficeSession.moduleScreen(11).get();
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(list, "第一季度工作例会") != null));
		OfficeSession.tap(list, "第一季度工作例会");
		final MeetingShowActivity meeting = OfficeSession.open(OfficeSession.nextScreen(list));
		// The reply button is tapped by its text, so both the page's title and that button must be
		// shown first.
		assertTrue(OfficeSession.waitFor(() -> OfficeSession.shown(meeting, "第一季度工作例会") != null
				&& OfficeSession.shown(meeting, meeting.getString(R.string.conference_rep)) != null));

		OfficeSession.tap(meeting, meeting.getString(R.string.conference_rep));
		MeetingReplyActivity reply = OfficeSession.open(OfficeSession.nextScreen(meeting));
		OfficeSession.tap(reply.findViewById(R.id.rb_meeting_reply_attend));
		((M1EditText) reply.findViewById(R.id.cet_meeting_process_content)).setEtText("准时参加");
		OfficeSession.tap(reply.findViewById(R.id.tv_meeting_process_submit));
		// Gives the submit's request time to finish before the screen's state is read.
		OfficeSession.idle(5000, reply);
		// The reply screen finishing itself is the sign that the submit succeeded.
		assertTrue(reply.isFinishing());

		Map<String, Object> params = new HashMap<String, Object>();
		// 6004 is the id of the meeting replied to above; the detail is read back through the same
		// business call the app uses.
		params.put("meetingId", 6004L);
		params.put("proxyId", -1L);
		params.put("from", 1);
		MMeetingDetail detail = new MeetingBiz().getMeetingDetail(params, session.activity);
		// Receipt state 1 is expected after the attend choice, and the reply's content must match
		// what was typed.
		assertEquals(1, detail.getReceiptState());
		assertEquals("准时参加", detail.getReply().getContent());
	}
}
