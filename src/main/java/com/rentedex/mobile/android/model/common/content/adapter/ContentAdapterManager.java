/*
 * Declares the factory for list adapters used in the detail screen's sections. Each method takes
 * that section's data and returns a typed ArrayListAdapter. Some also take a BaseActivity or a
 * source value.
 */
package com.rentedex.mobile.android.model.common.content.adapter;

import com.rentedex.apps.m1.calendar.vo.MCalEvent;
import com.rentedex.apps.m1.calendar.vo.MCalReply;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.opinion.MOpinion;
import com.rentedex.apps.m1.common.vo.opinion.MSupplementInfo;
import com.rentedex.apps.m1.meeting.vo.MMeetingDetail;
import com.rentedex.apps.m1.meeting.vo.MMeetingReply;
import com.rentedex.apps.m1.meeting.vo.MMeetingReplySate;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.meeting.pojo.MeetingAttendeeInfo;

import java.util.List;

/**
 * 正文页各分组（附件、关联文档、补充意见、处理意见、会议回执、日程回复）列表适配器的创建
 */
public interface ContentAdapterManager {

	/** 打开来源 */
	public void setFrom(int pFrom);

	/**
	 * Builds the attachment adapter; assCount is passed with the attachment list.
	 */
	public ArrayListAdapter<MAttachment> getAttAdapter(String pBaseObjectID, List<MAttachment> pattList, int assCount);

	/**
	 * Builds the associated-document adapter; attCount is passed with the list.
	 */
	public ArrayListAdapter<MAssociateDocument> getAssoAdapter(String refColSummaryID, List<MAssociateDocument> assoList,
			int attCount);

	public ArrayListAdapter<MSupplementInfo> getSuppAdapter(String pBaseObjectID, List<MSupplementInfo> supplementList);

	public ArrayListAdapter<MOpinion> getReplyAdapter(Object object, BaseActivity baseActivity);

	/**
	 * Builds the opinion adapter from an explicit list, with pFlowState passed alongside it.
	 */
	public ArrayListAdapter<MOpinion> getRedirectAdapter(String pBaseObjectID, List<MOpinion> opinionList, int pFlowState);

	/**
	 * Pairs attendee records with their reply states in one adapter.
	 */
	public ArrayListAdapter<MeetingAttendeeInfo> getAttendeeInfoAdapter(List<MeetingAttendeeInfo> attendeeInfoList,
			List<MMeetingReplySate> replyList, int from);

	public ArrayListAdapter<MMeetingReply> getMeetingReplyAdapter(MMeetingDetail meetingDetail, int meetingFrom,
			BaseActivity baseActivity);

	public ArrayListAdapter<MCalReply> getReplyAdapterForCal(Object object, BaseActivity baseActivity);

	public ArrayListAdapter<MCalEvent> getAssContentAdapterForCal(MCalEvent cal, BaseActivity baseActivity);
}
