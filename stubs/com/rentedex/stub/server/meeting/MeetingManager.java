/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.meeting;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyCommentParameter;
import com.rentedex.apps.m1.meeting.parameters.MMeetingReplyParameter;
import com.rentedex.apps.m1.meeting.vo.MMeetingCommentMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.apps.m1.meeting.vo.MMeetingResultMessage;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.stub.server.CallContext;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;

/**
 * mMeetingManager: the caller's meetings, their details, replies (回执) and summaries
 * ({@link MeetingStore}). The query methods take one map, bound here to the keys the screens send.
 */
public class MeetingManager {

	/** meetingType ("listPendingMeeting" / "listDoneMeeting"), startIndex, size */
	public static class ListParams {
		public String meetingType;
		public int startIndex;
		public int size = 20;
	}

	/** meetingId, proxyId, from, and for the replies startIndex, size */
	public static class MeetingParams {
		public long meetingId;
		public long proxyId = -1;
		public int from = 1;
		public int startIndex;
		public int size = 20;
	}

	/** 会议列表（加载更多） */
	public MPageData<MMeetingListItem> getMMeetingList(CallContext ctx, ListParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return Records.page(ctx.store(MeetingStore.class).list(memberId, params.meetingType), params.startIndex, params.size);
	}

	/** 刷新会议列表 */
	public MPageData<MMeetingListItem> refreshMMeetingList(CallContext ctx, ListParams params) {
		return getMMeetingList(ctx, params);
	}

	public MMeetingDetail getMMeetingDetail(CallContext ctx, MeetingParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return ctx.store(MeetingStore.class).detail(ctx.store(OrgStore.class), memberId, params.meetingId, params.from);
	}

	public MPageData<MMeetingReply> getMMeetingOpinions(CallContext ctx, MeetingParams params) {
		long memberId = ctx.requireSession().getMemberId();
		return ctx.store(MeetingStore.class).opinions(memberId, params.meetingId, params.startIndex, params.size);
	}

	public MMeetingSummInfo getMMeetingSummary(CallContext ctx, MeetingParams params) {
		return ctx.store(MeetingStore.class).summary(ctx.requireSession().getMemberId(), params.meetingId);
	}

	/** 回执 */
	public MMeetingResultMessage replyMMeeting(CallContext ctx, MMeetingReplyParameter param) {
		long memberId = ctx.requireSession().getMemberId();
		int flag = Integer.parseInt(param.getFeedBackFlag().trim());
		String error = ctx.store(MeetingStore.class).reply(memberId, memberName(ctx, memberId), Long.parseLong(param.getMeetingId().trim()),
				flag, param.getFeedBack(), Records.attachments(param.getAttachmentList()),
				Records.associates(param.getAssociateDocumentList()));
		return Records.message(new MMeetingResultMessage(), error == null, error == null ? "回执成功" : error);
	}

	/** 回复回执意见 */
	public MMeetingCommentMessage replyCommentMMeeting(CallContext ctx, MMeetingReplyCommentParameter param) {
		long memberId = ctx.requireSession().getMemberId();
		MMeetingReplyComment comment = ctx.store(MeetingStore.class).comment(memberId, memberName(ctx, memberId),
				Long.parseLong(param.getMeetingId().trim()), Long.parseLong(param.getReplyId().trim()), param.getContent(),
				"1".equals(param.getHiddenOpinionFlag()), Records.attachments(param.getAttachmentList()),
				Records.associates(param.getAssociateDocumentList()));
		return Records.message(new MMeetingCommentMessage(), comment != null, comment != null ? "回复成功" : "该回执已不存在");
	}

	private static String memberName(CallContext ctx, long memberId) {
		return ctx.store(OrgStore.class).member(memberId).getOrgName();
	}
}
