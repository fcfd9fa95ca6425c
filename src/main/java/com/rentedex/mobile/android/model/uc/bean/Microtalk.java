/*
 * Reply to a voice-upload request, filled by DomXMLReader.getNewMicrotalk from the microtalk
 * element with an ID, an upload URL and a download URL; each stays null when missing.
 */
package com.rentedex.mobile.android.model.uc.bean;

/**
 * 语音传输应答：语音ID、上传地址、下载地址
 */
public class Microtalk {

	private String id;
	private String uploadUrl;
	private String downloadUrl;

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
}
