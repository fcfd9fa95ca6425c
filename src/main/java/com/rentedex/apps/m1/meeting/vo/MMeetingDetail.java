/*
 * A value object that extends a meeting list item with what a detail view needs: names and ids
 * under recode and emcee, conferees and attenders, state, room, content, attachments and linked
 * documents, a paged list of feedback replies, a single reply and forwarding data. It holds no
 * logic; every method reads or writes one field. Several values stand alone rather than being
 * derived: the reply count, the has-documents flag and the reply flag are stored apart from the
 * lists they describe, so whoever fills the object must keep them in step.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.ArrayList;
import java.util.List;

public class MMeetingDetail extends MMeetingListItem{
	
	/**
	 * Fixed explicitly so the serialized form's identity does not follow the default computed from
	 * the class's members, which changes with almost any edit.
	 */
	private static final long serialVersionUID = 6952539325856960624L;
	
	/**
	 * Name fields start as empty strings, so they read as "" rather than null until set, while the
	 * matching ids recodeId and emceeId are Long and stay null.
	 */
	private String recodeName = "";
	private String emceeName = "";
	
	private int meetingState;

	private String confereesName;

	private String conferees;
	
	private List<String> attenders;
	
	/**
	 * Starts as an empty list so the getter returns non-null unless a setter passes null.
	 */
	private List<MMeetingReplySate>    sortMember = new ArrayList<MMeetingReplySate>();
	//会议反馈列表
	MPageData<MMeetingReply>           mMeetingReplys;
	
	private List<MAssociateDocument> associateDocumentList;

    private boolean mtHoldTimeInSameDay = false;
	
    private boolean hasAssociateDocumentFlag = false;
    
    /**
     * A String holding "false" by default, not a boolean; tests must compare text.
     */
    private String replyFlag = "false";
    
    private MMeetingReply reply;
	
	public MMeetingReply getReply() {
		return reply;
	}
	public void setReply(MMeetingReply reply) {
		this.reply = reply;
	}
	public String getReplyFlag() {
		return replyFlag;
	}
	public void setReplyFlag(String replyFlag) {
		this.replyFlag = replyFlag;
	}
	public int getFrom() {
		return from;
	}
	public void setFrom(int from) {
		this.from = from;
	}
	/**
	 * Declared after its accessors, which makes no difference to Java; defaults to 1.
	 */
	private int from = 1;
    
	public List<MMeetingReplySate> getSortMember() {
		return sortMember;
	}
	public void setSortMember(List<MMeetingReplySate> sortMember) {
		this.sortMember = sortMember;
	}
	
	/**
	 * Set independently of associateDocumentList; an empty or null list does not clear it.
	 */
	public boolean isHasAssociateDocumentFlag() {
		return hasAssociateDocumentFlag;
	}
	public void setHasAssociateDocumentFlag(boolean hasAssociateDocumentFlag) {
		this.hasAssociateDocumentFlag = hasAssociateDocumentFlag;
	}
    
	private String curUserName;
	
	/**
	 * Not computed from mMeetingReplys; the getter returns whatever the setter last stored.
	 */
	private int    mMeetingReplyListSize;
	
	public String getCurUserName() {
		return curUserName;
	}
	public void setCurUserName(String curUserName) {
		this.curUserName = curUserName;
	}
	public int getmMeetingReplyListSize() {
		return mMeetingReplyListSize;
	}
	public void setmMeetingReplyListSize(int mMeetingReplyListSize) {
		this.mMeetingReplyListSize = mMeetingReplyListSize;
	}
	
	private List<MAttachment> attachmentList;
	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}
	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}
	public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}
	public void setAssociateDocumentList(
			List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}
	public boolean isMtHoldTimeInSameDay() {
		return mtHoldTimeInSameDay;
	}
	public void setMtHoldTimeInSameDay(boolean mtHoldTimeInSameDay) {
		this.mtHoldTimeInSameDay = mtHoldTimeInSameDay;
	}
	
	private MContent content;
	
	private String meetingroomName;
	
	private Long recodeId;
	
	private Long emceeId;

	public String getMeetingroomName() {
		return meetingroomName;
	}
	public void setMeetingroomName(String meetingroomName) {
		this.meetingroomName = meetingroomName;
	}
	public String getConferees() {
		return conferees;
	}
	public void setConferees(String conferees) {
		this.conferees = conferees;
	}
	public MContent getContent() {
		return content;
	}
	public void setContent(MContent content) {
		this.content = content;
	}
	/**
	 * The lowercase m after get keeps the JavaBeans property name equal to the field name,
	 * mMeetingReplys.
	 */
	public MPageData<MMeetingReply> getmMeetingReplys() {
		return mMeetingReplys;
	}
	public void setmMeetingReplys(MPageData<MMeetingReply> mMeetingReplys) {
		this.mMeetingReplys = mMeetingReplys;
	}
	
	public String getConfereesName() {
		return confereesName;
	}
	public void setConfereesName(String confereesName) {
		this.confereesName = confereesName;
	}
	
	public String getRecodeName() {
		return recodeName;
	}
	public void setRecodeName(String recodeName) {
		this.recodeName = recodeName;
	}
	public String getEmceeName() {
		return emceeName;
	}
	public void setEmceeName(String emceeName) {
		this.emceeName = emceeName;
	}

	public int getMeetingState() {
		return meetingState;
	}
	public void setMeetingState(int meetingState) {
		this.meetingState = meetingState;
	}
	public List<String> getAttenders() {
		return attenders;
	}
	public void setAttenders(List<String> attenders) {
		this.attenders = attenders;
	}
	public Long getRecodeId() {
		return recodeId;
	}
	public void setRecodeId(Long recodeId) {
		this.recodeId = recodeId;
	}
	public Long getEmceeId() {
		return emceeId;
	}
	public void setEmceeId(Long emceeId) {
		this.emceeId = emceeId;
	}
	
	//转发字段
	private String impartNames = "";

	/**
	 * Starts false while impartNames starts empty; neither is set from the other.
	 */
	private boolean impartFlag = false;

	public String getImpartNames() {
		return impartNames;
	}

	public void setImpartNames(String impartNames) {
		this.impartNames = impartNames;
	}

	public boolean isImpartFlag() {
		return impartFlag;
	}

	public void setImpartFlag(boolean impartFlag) {
		this.impartFlag = impartFlag;
	}
	
}
