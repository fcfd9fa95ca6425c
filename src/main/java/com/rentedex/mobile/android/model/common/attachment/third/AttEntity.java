/*
 * Serializable data holder for an attachment's metadata, with plain getters and setters and no
 * logic or validation.
 */
package com.rentedex.mobile.android.model.common.attachment.third;

/**
 * 附件下载与查看用的附件信息（也以JSON存入本地附件库）。
 * type为1028时表示本地文件，path为文件路径。
 */
public class AttEntity implements java.io.Serializable {

	/**
	 * A fixed ID means Java serialization does not derive one from the class layout, so stored
	 * objects stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 附件ID */
	private long id;
	/** 附件名 */
	private String name;
	/** 后缀 */
	private String attType;
	/** 附件或文档类型 */
	private int type;
	/**
	 * Creation and modification dates are kept as strings exactly as received; no format is
	 * checked.
	 */
	private String creatDate;
	private String modifyDate;
	/** 下载到本地的时间 */
	private String downloadDate;
	/** 校验码 */
	private String vCode;
	/** 下载方式：1为按附件内容下载 */
	private int downLoadType;
	/** 本地路径 */
	private String path;
	/**
	 * No unit is fixed by this class; callers must agree on it.
	 */
	private long size;
	/** 内容类型（与downLoadType取值相同） */
	private int contentType;
	/**
	 * Creator is stored as text with no link to a user ID.
	 */
	private String creator;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAttType() {
		return attType;
	}

	public void setAttType(String attType) {
		this.attType = attType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCreatDate() {
		return creatDate;
	}

	public void setCreatDate(String creatDate) {
		this.creatDate = creatDate;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getDownloadDate() {
		return downloadDate;
	}

	public void setDownloadDate(String downloadDate) {
		this.downloadDate = downloadDate;
	}

	public String getvCode() {
		return vCode;
	}

	public void setvCode(String vCode) {
		this.vCode = vCode;
	}

	public int getDownLoadType() {
		return downLoadType;
	}

	public void setDownLoadType(int downLoadType) {
		this.downLoadType = downLoadType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getCreator() {
		return creator;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}
}
