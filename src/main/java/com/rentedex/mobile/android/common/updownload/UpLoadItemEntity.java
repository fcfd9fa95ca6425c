/*
 * Extends RentedexAssociateDocument with local file details for the upload list. The extra fields
 * are plain values with no checks, so size reads as 0 and the others read as null until set.
 */
package com.rentedex.mobile.android.common.updownload;

import com.rentedex.oainterface.mobile.common.entity.RentedexAssociateDocument;

/**
 * 上传列表的一项：关联文档（state 为文档类型），或附件——本地待上传文件（state 500）、已上传附件（state 501）。
 * 附件另有本地目录、后缀、大小与修改时间
 */
public class UpLoadItemEntity extends RentedexAssociateDocument {

	/** 本地文件所在目录 **/
	private String path;
	/** 后缀，如 JPG、AMR **/
	private String suffix;
	private long size;
	/**
	 * Stored as a String, so its format is whatever the caller supplies.
	 */
	private String modifyTime;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
}
