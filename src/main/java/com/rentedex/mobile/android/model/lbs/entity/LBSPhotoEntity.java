/*
 * Plain data holder for one sign-in attachment that Jackson serializes to JSON through its getters
 * and setters, with the upload state kept as an int code.
 */
package com.rentedex.mobile.android.model.lbs.entity;

import com.rentedex.apps.m1.common.parameters.attachment.MAttachmentParameter;
import com.rentedex.mobile.android.provider_local.lbs.amap.domain.AMapLocationInfo;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 签到拍照（或录音）的附件：本地文件、拍摄时的定位信息和上传结果，
 * 在拍照页与签到页之间以JSON传递
 */
public class LBSPhotoEntity {

	/** 本地文件路径 */
	private String fileUrl;
	/** 拍摄时间 */
	private String date;
	/** 拍摄时的定位信息 */
	private AMapLocationInfo geoPoint;
	/** 上传成功后的附件参数，未上传时为空 */
	private MAttachmentParameter attParams;
	/** 上传状态：0 未上传，1 上传成功，2 上传失败 */
	private int sucess;
	/** 上传失败的原因 */
	private String errorMsg;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public AMapLocationInfo getGeoPoint() {
		return geoPoint;
	}

	public void setGeoPoint(AMapLocationInfo geoPoint) {
		this.geoPoint = geoPoint;
	}

	public MAttachmentParameter getAttParams() {
		return attParams;
	}

	public void setAttParams(MAttachmentParameter attParams) {
		this.attParams = attParams;
	}

	/**
	 * Jackson only treats "is" getters as properties when they return boolean; the annotation
	 * makes this int getter write the property "sucess", matching setSucess when reading back.
	 */
	@JsonProperty("sucess")
	public int isSucess() {
		return sucess;
	}

	public void setSucess(int sucess) {
		this.sucess = sucess;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
