/*
 * Plain mutable holder pairing a title with an attachment list, set and read through accessors
 * without validation.
 */
package com.rentedex.mobile.android.model.cmp_new.component.entity;

import java.util.List;

/**
 * 返回给服务群（CMP）页面的协同：标题和附件
 */
public class MCollaboration {

	private String title;// 标题
	private List<MAttachment> attachmentList;// 附件

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list reference itself, or null if never set.
	 */
	public List<MAttachment> getAttachmentList() {
		return attachmentList;
	}

	public void setAttachmentList(List<MAttachment> attachmentList) {
		this.attachmentList = attachmentList;
	}

}
