/*
 * Describes one supplement added to an item: its ID, text, author name, creation time,
 * attachments, linked documents and source text for display. Fields are set and read
 * independently, with no checks.
 */
package com.rentedex.apps.m1.common.vo.opinion;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAssociateDocument;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.Date;
import java.util.List;

public class MSupplementInfo  extends MBaseVO{

	private long suppID;
	private String content;
	private String createrName;//补充人姓名
	/**
	 * A mutable Date that is stored and returned as the same object, so a caller changing it
	 * changes this value too.
	 */
	private Date createDate;
	/**
	 * Null until set, and the getter returns the stored list itself.
	 */
	private List<MAttachment> attachmentList;
	private List<MAssociateDocument> associateDocumentList;
	/**
	 * Starts as an empty string, so a source that was never set reads as empty rather than null.
	 */
	private String fromInfo = "";  // 暂时仅供非XX使用 数据格式如下 来自：<span style="color:green">XX</span>\n<span style="color:#999999">其他</span>"

	public String getFromInfo() {
		return fromInfo;
	}

	public void setFromInfo(String fromInfo) {
		this.fromInfo = fromInfo;
	}

	public long getSuppID() {
		return suppID;
	}

	public void setSuppID(long suppID) {
		this.suppID = suppID;
	}

	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<MAssociateDocument> getAssociateDocumentList() {
		return associateDocumentList;
	}

	public void setAssociateDocumentList(List<MAssociateDocument> associateDocumentList) {
		this.associateDocumentList = associateDocumentList;
	}

	public String getCreaterName() {
		return createrName;
	}

	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
}
