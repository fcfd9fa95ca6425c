/*
 * Holds what a meeting summary screen shows. That covers meeting details (title, room, type,
 * begin, end and creation times, creator, host and attendees) and summary details (id, recorder,
 * creator, creation date and body content). It also holds the summary's attachments, its related
 * documents and proxy details. Every accessor reads or writes one field with no checks, so the
 * object can be filled in any order. The flags hasAttachments and hasSummaryAssociateDocumentFlag
 * are stored apart from the lists they describe, so whoever fills the object must keep each flag
 * in step with its list.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;
import com.rentedex.apps.m1.common.vo.content.MContent;

import java.util.Date;
import java.util.List;

/**
 * 会议纪要界面信息
 */
public class MMeetingSummInfo extends MBaseVO {

	private MContent content;
	private String mtTitle;
	private String mtRoomName;
	/**
	 * Attendees are kept as one string rather than a list, so any splitting or formatting is up to
	 * whoever sets and reads it.
	 */
	private String conferees;// 与会人员列表
	/**
	 * Defaults to false, and only setDeleteFlag changes it.
	 */
	private boolean deleteFlag;
	private String emceeName;//主持人
	/**
	 * Not derived from summaryAttachmentList: setting the list leaves this false until
	 * setHasAttachments(true) is called.
	 */
	private boolean hasAttachments;

	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	// 会议
	private Long meetingId;
	private String meetingType;
	private Date mtBeginDate;
	private Date mtEndDate;
	private Date mtCreateDate;
	private String mtCreateUserName;

	// 会议纪要
	private Long summaryId = -1L;
	private String recorderName;
	private String summaryCreateName;
	private Date summaryCreateDate;
	
	/**
	 * proxy, proxyId and proxyName are three independent fields, so proxy can be true while
	 * proxyId or proxyName is still null.
	 */
	private boolean proxy;
	private Long proxyId;
	private String proxyName;	
	
	public String getProxyName() {
		return proxyName;
	}

	public void setProxyName(String proxyName) {
		this.proxyName = proxyName;
	}

	public Long getProxyId() {
		return proxyId;
	}

	public void setProxyId(Long proxyId) {
		this.proxyId = proxyId;
	}

	public boolean isProxy() {
		return proxy;
	}

	public void setProxy(boolean proxy) {
		this.proxy = proxy;
	}

	/**
	 * 会议纪要id
	 * @return
	 */
	public Long getSummaryId() {
		// Returns -1 until setSummaryId is called, so a new object reports -1 instead of null as
		// its summary id.
		return summaryId;
	}

	/**
	 * 会议纪要id
	 * @param summaryId
	 */
	public void setSummaryId(Long summaryId) {
		// Any value is stored as given, including null, which replaces the -1 default.
		this.summaryId = summaryId;
	}
	public MContent getContent() {
		return content;
	}

	public void setContent(MContent content) {
		this.content = content;
	}

	public Date getMtBeginDate() {
		return mtBeginDate;
	}

	public void setMtBeginDate(Date mtBeginDate) {
		this.mtBeginDate = mtBeginDate;
	}

	public Date getMtEndDate() {
		return mtEndDate;
	}

	public void setMtEndDate(Date mtEndDate) {
		this.mtEndDate = mtEndDate;
	}

	public Date getMtCreateDate() {
		return mtCreateDate;
	}

	public void setMtCreateDate(Date mtCreateDate) {
		this.mtCreateDate = mtCreateDate;
	}

	public Date getSummaryCreateDate() {
		return summaryCreateDate;
	}

	public void setSummaryCreateDate(Date summaryCreateDate) {
		this.summaryCreateDate = summaryCreateDate;
	}

	public String getMtCreateUserName() {
		return mtCreateUserName;
	}

	public void setMtCreateUserName(String mtCreateUserName) {
		this.mtCreateUserName = mtCreateUserName;
	}

	/**
	 * 主持人
	 * @return
	 */
	public String getEmceeName() {
		return emceeName;
	}

	/**
	 * 主持人
	 */
	public void setEmceeName(String emceeName) {
		this.emceeName = emceeName;
	}

	/**
	 * 记录人
	 * @return
	 */
	public String getRecorderName() {
		return recorderName;
	}

	/**
	 * 记录人
	 * @param recorderName
	 */
	public void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}

	/**
	 * 纪要创建人
	 * @return
	 */
	public String getSummaryCreateName() {
		return summaryCreateName;
	}

	/**
	 * 纪要创建人
	 * @param summaryCreateName
	 */	
	public void setSummaryCreateName(String summaryCreateName) {
		this.summaryCreateName = summaryCreateName;
	}

	public boolean isDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	/**
	 * 会议纪要附件列表
	 */
	private List<MAttachment> summaryAttachmentList;
	public List<MAttachment> getSummaryAttachmentList() {
		// Returns the stored list itself, not a copy, so changes made through it show up in this
		// object; null until set.
		return summaryAttachmentList;
	}

	/**
	 * 设置会议纪要附件列表
	 * @param summaryAttachmentList
	 */
	public void setSummaryAttachmentList(List<MAttachment> summaryAttachmentList) {
		this.summaryAttachmentList = summaryAttachmentList;
	}
	
	/**
	 * 关联文档列表
	 */
	private List<MAssociateDocument> summaryAssociateDocumentList;
	public List<MAssociateDocument> getSummaryAssociateDocumentList() {
		return summaryAssociateDocumentList;
	}

	public void setSummaryAssociateDocumentList(
			List<MAssociateDocument> summaryAssociateDocumentList) {
		this.summaryAssociateDocumentList = summaryAssociateDocumentList;
	}
	/**
	 * 是否有关联文档标识
	 */
	private boolean hasSummaryAssociateDocumentFlag = false;

	/**
	 * False by default and independent of summaryAssociateDocumentList, which may be non-empty
	 * while this stays false.
	 */
	public boolean isHasSummaryAssociateDocumentFlag() {
		return hasSummaryAssociateDocumentFlag;
	}

	public void setHasSummaryAssociateDocumentFlag(
			boolean hasSummaryAssociateDocumentFlag) {
		this.hasSummaryAssociateDocumentFlag = hasSummaryAssociateDocumentFlag;
	}

	public Long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(Long meetingId) {
		this.meetingId = meetingId;
	}

	public String getMeetingType() {
		return meetingType;
	}

	public void setMeetingType(String meetingType) {
		this.meetingType = meetingType;
	}

	public String getConferees() {
		return conferees;
	}

	public void setConferees(String conferees) {
		this.conferees = conferees;
	}

	private int state;

	/**
	 * state is a plain int with no named values in this class, and it reads 0 until setState is
	 * called.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMtTitle() {
		return mtTitle;
	}

	public void setMtTitle(String mtTitle) {
		this.mtTitle = mtTitle;
	}

	public String getMtRoomName() {
		return mtRoomName;
	}

	public void setMtRoomName(String mtRoomName) {
		this.mtRoomName = mtRoomName;
	}

}
