/*
 * Plain data holder for one attachment passed between a CMP page and local code. Each field has a
 * getter and setter that store the value unchanged.
 */
package com.rentedex.mobile.android.model.cmp.component.local.att.entity;

/**
 * 服务群（CMP）页面与本地之间传递的附件信息
 */
public class AttachmentEntityForCMP {

	/**
	 * attID stays a long while serverID and baseObjectID are strings, so these IDs cannot be
	 * compared without a conversion.
	 */
	private long attID;// 本地标识
	private String serverID;// 服务器上的附件ID
	private String name;// 文件名
	private String path;// 本地路径
	private long size;// 大小（字节）
	private int attType;// 1 本地附件，2 服务器附件
	/**
	 * Stored exactly as given; no range is checked here, so callers must keep the value on the
	 * scale the page expects.
	 */
	private int progress;// 上传进度
	private String mimeType;// MIME类型
	private String suffix;// 后缀
	private int contentType;// 内容类型（下载方式）
	/**
	 * Kept as a String, so the millisecond value passes through without any number conversion.
	 */
	private String createDate;// 创建时间（毫秒）
	private String vCode;// 校验码
	private String baseObjectID;// 所属数据ID

	public long getAttID() {
		return attID;
	}

	public void setAttID(long attID) {
		this.attID = attID;
	}

	public String getServerID() {
		return serverID;
	}

	public void setServerID(String serverID) {
		this.serverID = serverID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public int getAttType() {
		return attType;
	}

	public void setAttType(int attType) {
		this.attType = attType;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public String getMimeType() {
		return mimeType;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**
	 * The accessors keep the lowercase v of the field name: getvCode and setvCode.
	 */
	public String getvCode() {
		return vCode;
	}

	public void setvCode(String vCode) {
		this.vCode = vCode;
	}

	public String getBaseObjectID() {
		return baseObjectID;
	}

	public void setBaseObjectID(String baseObjectID) {
		this.baseObjectID = baseObjectID;
	}
}
