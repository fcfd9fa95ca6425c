/*
 * Attachment value object adding a numeric attachment ID and a suffix string to MAttachmentBase.
 */
package com.rentedex.apps.m1.common.vo.attachment;

public class MAttachment extends MAttachmentBase{
	/**
	 * Fixed version ID keeps serialized instances readable after the class is recompiled.
	 */
	private static final long serialVersionUID = 3078500231126742709L;
	private long attID;
	private String suffix;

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
}
