/*
 * A mutable request object for a meeting feedback action, holding the meeting id, proxy name and
 * id, feedback text and flag, attachment and linked-document lists, and a from value. All
 * reference fields start null; only from has a default, 1.
 */
package com.rentedex.apps.m1.meeting.parameters;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 会议反馈参数
 */
public class MMeetingReplyParameter extends MBaseVO{
	
	private String                                 meetingId;
	/**
	 * proxy and proxyId are independent; setting one leaves the other as it was.
	 */
	private String                                 proxy;
	private String                                 proxyId;
	private String                                 feedBack;
	/**
	 * The flag is a String here, while MMeetingReply holds its feedback flag as an int, so moving
	 * a value between them needs parsing.
	 */
	private String                                 feedBackFlag;
	private List<MAttachmentParameter>             attachmentList;
	private List<MAssociateDocumentParameter>      associateDocumentList;
	
	/**
	 * Kept as a primitive, so an absent value reads as 1 rather than null.
	 */
	private int                                    from = 1;
	
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	public String getMeetingId() {
		return meetingId;
	}
	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}
	public String getProxy() {
		return proxy;
	}
	public void setProxy(String proxy) {
		this.proxy = proxy;
	}
	public String getProxyId() {
		return proxyId;
	}
	public void setProxyId(String proxyId) {
		this.proxyId = proxyId;
	}
	public String getFeedBack() {
		return feedBack;
	}
	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}
	public String getFeedBackFlag() {
		return feedBackFlag;
	}
	public void setFeedBackFlag(String feedBackFlag) {
		this.feedBackFlag = feedBackFlag;
	}
	public List<MAttachmentParameter> getAttachmentList() {
		return attachmentList;
	}
	/**
	 * Stores the caller's list itself, not a copy.
	 */
	public void setAttachmentList(List<MAttachmentParameter> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public List<MAssociateDocumentParameter> getAssociateDocumentList() {
		return associateDocumentList;
	}
	public void setAssociateDocumentList(
			List<MAssociateDocumentParameter> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}

}
