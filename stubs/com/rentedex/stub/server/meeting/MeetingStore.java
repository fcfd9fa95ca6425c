/*
 * Part of the office server replacement (stubs/com/rentedex/stub/server): a small stand-in for
 * the office server, which is not available here. See OfficeServer.
 */
package com.rentedex.stub.server.meeting;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplyComment;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.apps.m1.meeting.vo.MMeetingSummInfo;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.stub.server.OfficeData;
import com.rentedex.stub.server.OrgStore;
import com.rentedex.stub.server.Records;
import com.rentedex.stub.server.ServerException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonNode;

/**
 * The meetings (会议) of the data section "meetings": MMeetingDetail records with the ids of the
 * members invited ("memberIDs"), their replies (回执, "replies") and, for a held meeting, its
 * summary (纪要, "summary"). A meeting whose meetingState is 30 has been held.
 */
public class MeetingStore {

	/** 已召开 */
	public static final int C_iState_Held = 30;
	/** 来源 of the replies and comments made through the app's calls ("pc" for those made at a computer) */
	private static final String C_sSource_Phone = "androidphone";

	static class Meeting {
		MMeetingDetail detail;
		List<Long> memberIds = new ArrayList<Long>();
		List<MMeetingReply> replies = new ArrayList<MMeetingReply>();
		Set<Long> readers = new HashSet<Long>();
		MMeetingSummInfo summary;
	}

	private final OfficeData data;
	private final List<Meeting> meetings = new ArrayList<Meeting>();

	public MeetingStore(OfficeData data) {
		this.data = data;
		for (JsonNode n : data.nodes("meetings")) {
			Meeting m = new Meeting();
			m.detail = data.convert(n, MMeetingDetail.class);
			for (JsonNode id : n.path("memberIDs")) {
				m.memberIds.add(id.asLong());
			}
			for (JsonNode r : n.path("replies")) {
				MMeetingReply reply = data.convert(r, MMeetingReply.class);
				reply.setMeetingId(m.detail.getMeetingId());
				m.replies.add(reply);
			}
			if (!n.path("summary").isMissingNode()) {
				m.summary = data.convert(n.path("summary"), MMeetingSummInfo.class);
			}
			meetings.add(m);
		}
	}

	/** A member's meetings, latest first: "listPendingMeeting" (待开), "listDoneMeeting" (已开) or all. */
	public synchronized List<MMeetingListItem> list(long memberId, String meetingType) {
		List<MMeetingListItem> list = new ArrayList<MMeetingListItem>();
		for (Meeting m : meetings) {
			if (!invited(m, memberId)) {
				continue;
			}
			boolean held = m.detail.getMeetingState() == C_iState_Held;
			if (("listPendingMeeting".equals(meetingType) && held) || ("listDoneMeeting".equals(meetingType) && !held)) {
				continue;
			}
			MMeetingListItem item = new MMeetingListItem();
			copyListFields(m, memberId, item);
			list.add(item);
		}
		Collections.sort(list, new Comparator<MMeetingListItem>() {
			public int compare(MMeetingListItem a, MMeetingListItem b) {
				return b.getBeginDate().compareTo(a.getBeginDate());
			}
		});
		return list;
	}

	/** The meetings a member is invited to, for the calendar. */
	public synchronized List<MMeetingDetail> meetingsOf(long memberId) {
		List<MMeetingDetail> list = new ArrayList<MMeetingDetail>();
		for (Meeting m : meetings) {
			if (invited(m, memberId)) {
				list.add(m.detail);
			}
		}
		return list;
	}

	/** 会议详情 as the member sees it; reading it marks it read. */
	public synchronized MMeetingDetail detail(OrgStore org, long memberId, long meetingId, int from) {
		Meeting m = find(meetingId, memberId);
		m.readers.add(memberId);
		MMeetingDetail d = data.getMapper().convertValue(m.detail, MMeetingDetail.class);
		copyListFields(m, memberId, d);
		List<String> names = new ArrayList<String>();
		StringBuilder ids = new StringBuilder();
		List<MMeetingReplySate> states = new ArrayList<MMeetingReplySate>();
		for (long id : m.memberIds) {
			MOrgMember member = org.member(id);
			String name = member == null ? String.valueOf(id) : member.getOrgName();
			names.add(name);
			ids.append(ids.length() == 0 ? "" : ",").append(id);
			MMeetingReplySate state = new MMeetingReplySate();
			MMeetingReply reply = replyOf(m, id);
			state.setReplyId(reply == null ? -1 : reply.getReplyId());
			state.setFeebackFlag(reply == null ? "" : String.valueOf(reply.getFeedbackFlag()));
			state.setReplyName(name);
			states.add(state);
		}
		d.setAttenders(names);
		d.setConferees(ids.toString());
		d.setConfereesName(join(names, "、"));
		d.setSortMember(states);
		MPageData<MMeetingReply> replies = Records.page(m.replies, 0, 20);
		d.setmMeetingReplys(replies);
		d.setmMeetingReplyListSize(m.replies.size());
		MMeetingReply mine = replyOf(m, memberId);
		d.setReply(mine);
		// 能否回执: a meeting not yet held takes (and changes) the invited member's reply
		d.setReplyFlag(String.valueOf(m.detail.getMeetingState() != C_iState_Held));
		d.setFrom(from);
		MOrgMember me = org.member(memberId);
		d.setCurUserName(me == null ? "" : me.getOrgName());
		if (d.getAttachmentList() == null) {
			d.setAttachmentList(new ArrayList<MAttachment>());
		}
		if (d.getAssociateDocumentList() == null) {
			d.setAssociateDocumentList(new ArrayList<MAssociateDocument>());
		}
		return d;
	}

	/** 回执意见 */
	public synchronized MPageData<MMeetingReply> opinions(long memberId, long meetingId, int startIndex, int size) {
		return Records.page(find(meetingId, memberId).replies, startIndex, size);
	}

	/** 会议纪要 (only for a held meeting that has one) */
	public synchronized MMeetingSummInfo summary(long memberId, long meetingId) {
		Meeting m = find(meetingId, memberId);
		if (m.summary == null) {
			throw new ServerException("-1", "该会议没有纪要");
		}
		MMeetingSummInfo s = data.getMapper().convertValue(m.summary, MMeetingSummInfo.class);
		MMeetingDetail d = m.detail;
		s.setMeetingId(d.getMeetingId());
		s.setMtTitle(d.getTitle());
		s.setMtRoomName(d.getMeetingroomName());
		s.setEmceeName(d.getEmceeName());
		s.setRecorderName(d.getRecodeName());
		s.setMtBeginDate(d.getBeginDate());
		s.setMtEndDate(d.getEndDate());
		s.setMtCreateDate(d.getCreateDate());
		s.setMtCreateUserName(d.getBelongUserName());
		s.setState(d.getMeetingState());
		List<String> names = new ArrayList<String>();
		for (MMeetingReply r : m.replies) {
			if (r.getFeedbackFlag() == 1) {
				names.add(r.getReplyName());
			}
		}
		s.setConferees(join(names, ","));
		return s;
	}

	/**
	 * 回执: the member's reply (1 参加, 0 不参加, -1 待定, 3 阅知) replaces any earlier one. An
	 * error message when the meeting is held or the member is not invited.
	 */
	public synchronized String reply(long memberId, String memberName, long meetingId, int flag, String content,
			List<MAttachment> attachments, List<MAssociateDocument> documents) {
		Meeting m = find(meetingId, memberId);
		if (!m.memberIds.contains(memberId)) {
			return "您不是该会议的与会人";
		}
		if (m.detail.getMeetingState() == C_iState_Held) {
			return "会议已召开，不能回执";
		}
		MMeetingReply reply = replyOf(m, memberId);
		if (reply == null) {
			reply = new MMeetingReply();
			reply.setReplyId(data.nextId());
			reply.setMeetingId(meetingId);
			reply.setReplyUserId(memberId);
			reply.setReplyName(memberName);
			m.replies.add(reply);
		}
		reply.setFeedbackFlag(flag);
		reply.setContent(content);
		reply.setReadDate(new java.util.Date());
		// the time and the source the app shows with the reply
		reply.setLookTime(Records.format(reply.getReadDate(), Records.C_sTime));
		reply.setSource(C_sSource_Phone);
		reply.setAttachmentList(attachments);
		reply.setAssociateDocumentList(documents);
		reply.setHasAttachments(!attachments.isEmpty());
		reply.setHasAssociateDocuments(!documents.isEmpty());
		return null;
	}

	/** 回复回执意见: the new comment, or null when there is no such reply. */
	public synchronized MMeetingReplyComment comment(long memberId, String memberName, long meetingId, long replyId,
			String content, boolean hidden, List<MAttachment> attachments, List<MAssociateDocument> documents) {
		Meeting m = find(meetingId, memberId);
		for (MMeetingReply reply : m.replies) {
			if (reply.getReplyId() == replyId) {
				MMeetingReplyComment comment = new MMeetingReplyComment();
				comment.setReplyId(data.nextId());
				comment.setMeetingId(meetingId);
				comment.setCreateUserId(memberId);
				comment.setReplyName(memberName);
				comment.setContent(content);
				comment.setHiddenFlag(hidden);
				comment.setSource(C_sSource_Phone);
				comment.setCreateDate(Records.format(new java.util.Date(), Records.C_sTime));
				comment.setAttachmentList(attachments);
				comment.setAssociateDocumentList(documents);
				comment.setHasAttachments(!attachments.isEmpty());
				comment.setHasAssociateDocuments(!documents.isEmpty());
				if (reply.getmMeetingReplyCommentList() == null) {
					reply.setmMeetingReplyCommentList(new ArrayList<MMeetingReplyComment>());
				}
				reply.getmMeetingReplyCommentList().add(comment);
				reply.setHasComment(true);
				return comment;
			}
		}
		return null;
	}

	private void copyListFields(Meeting m, long memberId, MMeetingListItem item) {
		MMeetingDetail d = m.detail;
		item.setMeetingId(d.getMeetingId());
		item.setTitle(d.getTitle());
		item.setCreateDate(d.getCreateDate());
		item.setBelongUserID(d.getBelongUserID());
		item.setBelongUserName(d.getBelongUserName());
		item.setBeginDate(d.getBeginDate());
		item.setEndDate(d.getEndDate());
		item.setHasSummaryFlag(m.summary != null);
		item.setHasAttsFlag(d.getAttachmentList() != null && !d.getAttachmentList().isEmpty());
		item.setProxyId(-1);
		item.setReadFlag(m.readers.contains(memberId) || Long.valueOf(memberId).equals(d.getBelongUserID()));
		MMeetingReply reply = replyOf(m, memberId);
		item.setReceiptState(reply == null ? -2 : reply.getFeedbackFlag());
	}

	private Meeting find(long meetingId, long memberId) {
		for (Meeting m : meetings) {
			if (m.detail.getMeetingId() == meetingId && invited(m, memberId)) {
				return m;
			}
		}
		throw new ServerException("-1", "会议不存在或已被删除");
	}

	private static boolean invited(Meeting m, long memberId) {
		return m.memberIds.contains(memberId) || Long.valueOf(memberId).equals(m.detail.getBelongUserID());
	}

	private static MMeetingReply replyOf(Meeting m, long memberId) {
		for (MMeetingReply r : m.replies) {
			if (r.getReplyUserId() == memberId) {
				return r;
			}
		}
		return null;
	}

	private static String join(List<String> names, String separator) {
		StringBuilder b = new StringBuilder();
		for (String n : names) {
			b.append(b.length() == 0 ? "" : separator).append(n);
		}
		return b.toString();
	}
}
