/*
 * Value object linking a file id to a document id, with the file's type, a vCode string and a
 * creation date, all through plain accessors.
 */
package com.rentedex.apps.m1.edoc.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

public class MEdocQianPiRelationVo extends MBaseVO {
	private static final long serialVersionUID = 8335077681507616155L;
	private long fileId;
	
	private long edocId;
	
	private String  fileType;
	
	private String  vCode;
	
	/**
	 * Getter and setter hand over the same mutable Date instance, so changing it outside alters
	 * this object.
	 */
	private Date fileCreateDate;

	public Date getFileCreateDate() {
		return fileCreateDate;
	}

	public void setFileCreateDate(Date fileCreateDate) {
		this.fileCreateDate = fileCreateDate;
	}

	/**
	 * Accessor names getvCode and setvCode keep the lower-case v of the field name.
	 */
	public String getvCode() {
		return vCode;
	}

	public void setvCode(String vCode) {
		this.vCode = vCode;
	}
	public long getFileId() {
		return fileId;
	}

	public void setFileId(long fileId) {
		this.fileId = fileId;
	}

	public long getEdocId() {
		return edocId;
	}

	public void setEdocId(long edocId) {
		this.edocId = edocId;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

}
