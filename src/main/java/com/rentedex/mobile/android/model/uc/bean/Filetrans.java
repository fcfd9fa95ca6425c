/*
 * Holds a file-transfer reply as DomXMLReader.getNewFiletrans fills it: the file ID, the upload
 * and download URLs, and for images the thumbnail ID and thumbnail upload URL.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 文件传输应答：文件ID、上传地址、下载地址，图片另有缩略图ID和缩略图上传地址
 */
public class Filetrans {

	/**
	 * Every field stays null when the reply has no filetrans element, because the object is then
	 * returned unfilled.
	 */
	private String id;
	private String uploadUrl;
	private String downloadUrl;
	/**
	 * Read from the thumbnailid element; null when the reply omits it.
	 */
	private String thumbnailID;
	private String thumbnailUploadUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUploadUrl() {
		return uploadUrl;
	}

	public void setUploadUrl(String uploadUrl) {
		this.uploadUrl = uploadUrl;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getThumbnailID() {
		return thumbnailID;
	}

	public void setThumbnailID(String thumbnailID) {
		this.thumbnailID = thumbnailID;
	}

	public String getThumbnailUploadUrl() {
		return thumbnailUploadUrl;
	}

	public void setThumbnailUploadUrl(String thumbnailUploadUrl) {
		this.thumbnailUploadUrl = thumbnailUploadUrl;
	}
}
