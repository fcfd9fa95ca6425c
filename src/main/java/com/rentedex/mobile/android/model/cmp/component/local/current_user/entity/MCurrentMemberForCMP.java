/*
 * Data holder for the logged-in user that is sent to a CMP page and mapped to JSON with Jackson
 * annotations.
 */
package com.rentedex.mobile.android.model.cmp.component.local.current_user.entity;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 返回给服务群（CMP）页面的当前登录人信息
 */
public class MCurrentMemberForCMP {

	private String orgID;// 人员ID
	private String orgName;// 人员名称
	private String cmpBaseUrl;// 服务器地址（协议+主机+端口）
	private String JSESSIONID;// 会话cookie，JSESSIONID=...

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getCmpBaseUrl() {
		return cmpBaseUrl;
	}

	public void setCmpBaseUrl(String cmpBaseUrl) {
		this.cmpBaseUrl = cmpBaseUrl;
	}

	/**
	 * The annotation on both accessors fixes the JSON key as "JSESSIONID"; without it, Jackson
	 * would derive a lowercase key from the accessor name.
	 */
	@JsonProperty("JSESSIONID")
	public String getJSESSIONID() {
		return JSESSIONID;
	}

	@JsonProperty("JSESSIONID")
	public void setJSESSIONID(String jSESSIONID) {
		JSESSIONID = jSESSIONID;
	}
}
