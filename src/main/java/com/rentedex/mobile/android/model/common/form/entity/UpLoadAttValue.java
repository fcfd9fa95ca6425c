/*
 * Bean describing one attachment or linked document in an attachment field: its id, name, kinds,
 * MIME type, creation time, size and local path.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 表单附件控件中的一个附件或关联文档
 */
public class UpLoadAttValue {

	private String attID;
	private String name;
	/**
	 * type is numeric while moduleType is text; the two are stored side by side and never compared
	 * here.
	 */
	private int type;
	private String moduleType;
	private String mimeType;
	/**
	 * createDate stays as the raw text it arrives in; nothing here parses it.
	 */
	private String createDate;
	/**
	 * size is a primitive long, so an unknown size reads as 0.
	 */
	private long size;
	/** 本地文件路径 */
	private String localPath;

	public String getAttID() {
		return attID;
	}

	public void setAttID(String attID) {
		this.attID = attID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getModuleType() {
		return moduleType;
	}

	public void setModuleType(String moduleType) {
		this.moduleType = moduleType;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
}
