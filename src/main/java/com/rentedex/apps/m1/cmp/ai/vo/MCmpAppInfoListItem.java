/*
 * Bean for one entry in an app list: id, type code, names, platform code, icon sources, and three
 * address strings for phone invocation, web invocation and phone download. Which address applies
 * depends on appType and platformType; nothing here enforces a valid combination.
 */
package com.rentedex.apps.m1.cmp.ai.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.attachment.MAttachment;

import java.util.List;

/**
 * 第三方应用列表的一条
 */
public class MCmpAppInfoListItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 应用ID
	private Long appID;
	// 应用类型（3网站 4第三方原生应用）
	private int appType;
	// 全称
	private String fullname;
	// 简称
	private String shortname;
	// 平台类型（301 android）
	private Integer platformType;
	// 内置应用的图标资源
	private Integer deviceType;
	// 图标
	private List<String> iconList;
	// 图标附件
	private List<MAttachment> attrdata;
	// 手机端调用地址（包名）
	private String invokeAddrForPhone;
	// web 调用地址
	private String invokeAddrForWeb;
	// 手机端下载地址
	private String downloadAddrForPhone;

	/**
	 * Boxed Long, so a missing id reads as null rather than 0; unboxing it without a check throws
	 * NullPointerException.
	 */
	public Long getAppID() {
		return appID;
	}

	public void setAppID(Long appID) {
		this.appID = appID;
	}

	/**
	 * Primitive int, so an absent type reads as 0, which is neither documented code.
	 */
	public int getAppType() {
		return appType;
	}

	public void setAppType(int appType) {
		this.appType = appType;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	public String getShortname() {
		return shortname;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	/**
	 * Boxed and nullable. Compare with equals or unbox after a null check, because == on Integer
	 * compares references outside the small cached range.
	 */
	public Integer getPlatformType() {
		return platformType;
	}

	public void setPlatformType(Integer platformType) {
		this.platformType = platformType;
	}

	/**
	 * Boxed and nullable, like platformType.
	 */
	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

	/**
	 * Icons may come from this list or from attrdata, and either list may be null.
	 */
	public List<String> getIconList() {
		return iconList;
	}

	public void setIconList(List<String> iconList) {
		this.iconList = iconList;
	}

	public List<MAttachment> getAttrdata() {
		return attrdata;
	}

	public void setAttrdata(List<MAttachment> attrdata) {
		this.attrdata = attrdata;
	}

	public String getInvokeAddrForPhone() {
		return invokeAddrForPhone;
	}

	public void setInvokeAddrForPhone(String invokeAddrForPhone) {
		this.invokeAddrForPhone = invokeAddrForPhone;
	}

	public String getInvokeAddrForWeb() {
		return invokeAddrForWeb;
	}

	public void setInvokeAddrForWeb(String invokeAddrForWeb) {
		this.invokeAddrForWeb = invokeAddrForWeb;
	}

	public String getDownloadAddrForPhone() {
		return downloadAddrForPhone;
	}

	public void setDownloadAddrForPhone(String downloadAddrForPhone) {
		this.downloadAddrForPhone = downloadAddrForPhone;
	}
}
