/*
 * Plain data holder that bundles the app values a CMP page asks for into one object. Each field
 * has a getter and setter with no checks, so unset fields stay null.
 */
package com.rentedex.mobile.android.model.cmp_new.component.app.entity;

/**
 * 返回给服务群（CMP）页面的应用信息
 */
public class MAppInfo {

	private String sessionID;// 会话ID
	/**
	 * The user and the account are both kept as strings that hold JSON, not as nested objects.
	 */
	private String currentUser;// 当前人员（JSON）
	private String currentAccount;// 当前单位（JSON）
	/**
	 * Three separate URL fields keep the business, upload and download endpoints independent; none
	 * of them is derived from baseURL here.
	 */
	private String defaultServiceURL;// 业务请求地址
	private String defaultFileUploadServiceURL;// 附件上传地址
	private String defaultFileDownloadServiceURL;// 附件下载地址
	private String language;// 语言
	private String baseURL;// 服务器地址

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	public String getCurrentAccount() {
		return currentAccount;
	}

	public void setCurrentAccount(String currentAccount) {
		this.currentAccount = currentAccount;
	}

	public String getDefaultServiceURL() {
		return defaultServiceURL;
	}

	public void setDefaultServiceURL(String defaultServiceURL) {
		this.defaultServiceURL = defaultServiceURL;
	}

	public String getDefaultFileUploadServiceURL() {
		return defaultFileUploadServiceURL;
	}

	public void setDefaultFileUploadServiceURL(String defaultFileUploadServiceURL) {
		this.defaultFileUploadServiceURL = defaultFileUploadServiceURL;
	}

	public String getDefaultFileDownloadServiceURL() {
		return defaultFileDownloadServiceURL;
	}

	public void setDefaultFileDownloadServiceURL(String defaultFileDownloadServiceURL) {
		this.defaultFileDownloadServiceURL = defaultFileDownloadServiceURL;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

}
