package com.rentedex.mobile.android.model.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.stub.server.OfficeSession;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 会议: the pending and held meetings of the member, and a reply (回执) kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class MeetingServerTest {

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
	public void meetingsAreListedAndAReplyIsKept() throws Exception {
		MeetingBiz biz = new MeetingBiz();
		MPageData<MMeetingListItem> pending = biz.getMeetingList(list("listPendingMeeting"), session.activity);
		assertEquals(1, pending.getTotal());
		MMeetingListItem meeting = pending.getDataList().get(0);
		assertEquals(6004, meeting.getMeetingId());
		assertEquals("第一季度工作例会", meeting.getTitle());
		assertEquals(-2, meeting.getReceiptState());
		MPageData<MMeetingListItem> held = biz.refreshMeetingList(list("listDoneMeeting"), session.activity);
		assertEquals(6006, held.getDataList().get(0).getMeetingId());

		MMeetingReplyParameter reply = new MMeetingReplyParameter();
		reply.setMeetingId("6004");
		reply.setFeedBackFlag("1");
		reply.setFeedBack("准时参加");
		reply.setProxy("0");
		reply.setProxyId("-1");
		MMeetingResultMessage result = biz.replyMeeting(reply, session.activity);
		assertTrue(result.isSuccess());

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("meetingId", 6004L);
		params.put("proxyId", -1L);
		params.put("from", 1);
		MMeetingDetail detail = biz.getMeetingDetail(params, session.activity);
		assertEquals(1, detail.getReceiptState());
		assertEquals("准时参加", detail.getReply().getContent());
		assertEquals(2, detail.getmMeetingReplys().getTotal());
		assertEquals(3, detail.getAttenders().size());
		assertEquals(1, biz.getMeetingList(list("listPendingMeeting"), session.activity).getDataList().get(0).getReceiptState());

		// a held meeting takes no more replies
		reply.setMeetingId("6006");
		assertFalse(biz.replyMeeting(reply, session.activity).isSuccess());
	}

	private static Map<String, Object> list(String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("meetingType", type);
		params.put("startIndex", 0);
		params.put("size", 20);
		return params;
	}
}
