/*
 * Shared data for a meeting reply or a comment on one: IDs, author name and icon, text, origin,
 * proxy, and lists of attachments and linked documents. Each list has its own boolean flag stored
 * apart from it, so a flag can read true while its list is null, and nothing here keeps the two in
 * step.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;

/**
 * 会议回复与回复评论的公共信息
 */
public class MMeetingBaseReply extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 回复ID
	private long replyId;
	// 会议ID
	private long meetingId;
	// 回复人姓名
	private String replyName;
	// 回复人头像
	private MMemberIcon icon;
	// 内容
	private String content;
	// 来源（pc、androidphone 等）
	private String source;
	// 客户端类型
	private String path;
	// 代理人ID
	private String proxyId;
	// 附件
	private List<MAttachment> attachmentList;
	// 关联文档
	private List<MAssociateDocument> associateDocumentList;
	// 是否有附件
	private boolean hasAttachments;
	// 是否有关联文档
	private boolean hasAssociateDocuments;

	/**
	 * Primitive long, so an unset reply ID reads as 0 rather than null.
	 */
	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public long getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(long meetingId) {
		this.meetingId = meetingId;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	/**
	 * Null until set; no default icon is supplied here.
	 */
	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Kept as a string while replyId and meetingId are longs.
	 */
	public String getProxyId() {
		return proxyId;
	}

	public void setProxyId(String proxyId) {
		this.proxyId = proxyId;
	}

	/**
	 * Returns the list reference itself; adding to it does not update hasAttachments.
	 */
	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	/**
	 * Same as the attachment list: edits here leave hasAssociateDocuments unchanged.
	 */
	public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}

	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}

	/**
	 * Defaults to false and changes only through setHasAttachments.
	 */
	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public boolean isHasAssociateDocuments() {
		return hasAssociateDocuments;
	}

	public void setHasAssociateDocuments(boolean hasAssociateDocuments) {
		this.hasAssociateDocuments = hasAssociateDocuments;
	}
}
