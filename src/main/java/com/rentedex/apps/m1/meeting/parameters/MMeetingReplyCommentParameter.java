/*
 * A mutable request object for writing or answering a meeting feedback comment: callers fill
 * meeting, reply and proxy ids, the text and optional attachment and linked-document lists, and
 * the getters hand the same values back. Three flags are strings defaulting to "0" and from
 * defaults to 1, so an unset object still carries those values rather than null or zero.
 */
package com.rentedex.apps.m1.meeting.parameters;

import com.rentedex.apps.m1.common.parameters.attachment.MAssociateDocumentParameter;
import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MMeetingReplyCommentParameter extends MBaseVO {

	private String meetingId;

	private String replyUserId;

	private String replyId;

	private String proxyId;

	private String content;
	
	/**
	 * Flags are strings, so they must be compared with equals; the defaults apply only until a
	 * setter replaces them, and a setter may store null.
	 */
	private String sendFlag = "0";
	
	private String hiddenToCreaterFlag = "0";

	private List<MAttachmentParameter> attachmentList;

	private List<MAssociateDocumentParameter> associateDocumentList;
	
	private String hiddenOpinionFlag = "0";
	
	/**
	 * Primitive int, so it can never be null; left unset it stays 1.
	 */
	private int from = 1;

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getHiddenToCreaterFlag() {
		return hiddenToCreaterFlag;
	}

	public void setHiddenToCreaterFlag(String hiddenToCreaterFlag) {
		this.hiddenToCreaterFlag = hiddenToCreaterFlag;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(String meetingId) {
		this.meetingId = meetingId;
	}

	public String getReplyId() {
		return replyId;
	}

	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}

	public String getProxyId() {
		return proxyId;
	}

	public void setProxyId(String proxyId) {
		this.proxyId = proxyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiddenOpinionFlag() {
		return hiddenOpinionFlag;
	}

	public void setHiddenOpinionFlag(String hiddenOpinionFlag) {
		this.hiddenOpinionFlag = hiddenOpinionFlag;
	}

	public List<MAttachmentParameter> getAttachmentList() {
		return attachmentList;
	}

	/**
	 * Keeps the list reference passed in, so later changes the caller makes through that list show
	 * through the getter.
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

	public String getSendFlag() {
		return sendFlag;
	}

	public void setSendFlag(String sendFlag) {
		this.sendFlag = sendFlag;
	}
	
	
}
