/*
 * Holds an update-check response as six strings with plain getters and setters. No field is parsed
 * or checked in this class.
 */
package com.rentedex.mobile.android.model.common.updatedversion;

/**
 * 检查更新返回的信息（更新信息模板）
 */
public class UpdataModel {
	/**
	 * All fields are strings, so a caller that compares the version or the return code must parse
	 * or compare the text itself.
	 */
	private String mescode;// 返回码
	private String downloadurl;// 下载地址
	private String lastversion;// 最新版本号
	private String usable;
	private String updatestrategy;// 更新策略
	private String message;// 描述信息

	public String getMescode() {
		return mescode;
	}

	public void setMescode(String mescode) {
		this.mescode = mescode;
	}

	public String getDownloadurl() {
		return downloadurl;
	}

	public void setDownloadurl(String downloadurl) {
		this.downloadurl = downloadurl;
	}

	public String getUsable() {
		return usable;
	}

	public void setUsable(String usable) {
		this.usable = usable;
	}

	public String getLastversion() {
		return lastversion;
	}

	public void setLastversion(String lastversion) {
		this.lastversion = lastversion;
	}

	public String getUpdatestrategy() {
		return updatestrategy;
	}

	public void setUpdatestrategy(String updatestrategy) {
		this.updatestrategy = updatestrategy;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
