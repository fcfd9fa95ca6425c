/*
 * Result holder for a body that was edited and uploaded: the new attachment ID, its size and
 * whether a change occurred.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

/**
 * 第三方软件修改正文后上传的结果：新正文的附件ID与大小，提交处理意见时带上。
 */
public class ModifyedContent {

	private long attID;
	/**
	 * The size is an int, while attID is a long.
	 */
	private int size;
	/** 正文是否已修改并上传 */
	private boolean modify;

	public long getAttID() {
		return attID;
	}

	public void setAttID(long attID) {
		this.attID = attID;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public boolean isModify() {
		return modify;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}
}
