/*
 * Extends the shared attachment bean with an attachment id, a suffix and a title, and inherits
 * name, references, size and the other base fields.
 */
package com.rentedex.apps.m1.common.vo.content;

import com.rentedex.apps.m1.common.vo.attachment.MAttachmentBase;

/**
 * 以附件形式存在的正文（如 office 正文）
 */
public class MAttachmentContent extends MAttachmentBase {
	private static final long serialVersionUID = 1L;
	// 附件ID
	private long attID;
	// 后缀
	private String suffix;
	// 标题（带后缀的文件名）
	private String title;

	/**
	 * A separate value from the inherited identifier; 0 when never set.
	 */
	public long getAttID() {
		return attID;
	}

	public void setAttID(long attID) {
		this.attID = attID;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/**
	 * Not derived from the name or suffix; all three are set independently.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
