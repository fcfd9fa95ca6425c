/*
 * Collects everything one login request sends: credentials, login type, platform, language, client
 * version, time zone, device code and extra attributes; each field is a plain setter-filled slot
 * with no defaults or checks.
 */
package com.rentedex.apps.m1.login.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * 登录参数
 */
public class MLoginParameter extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 登录名
	private String username;
	// 密码
	private String password;
	// 登录类型（移动端为5）
	private int loginType;
	// 协议类型，如 "android"
	private String protocolType;
	// 语言，"zh_CN" 或 "en"
	private String local;
	// 客户端版本
	private String clientVersion;
	// 时区，如 "GMT+08:00"
	private String timezone;
	// 设备码（IMEI 或 ANDROID_ID）
	private String deviceCode;
	// 扩展属性（如 ticket、parameters）
	private Map<String, Object> extAttrs;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Defaults to 0 when not set, so the mobile value 5 must be set explicitly.
	 */
	public int getLoginType() {
		return loginType;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public String getProtocolType() {
		return protocolType;
	}

	public void setProtocolType(String protocolType) {
		this.protocolType = protocolType;
	}

	/**
	 * Not checked; any string other than the two listed codes is passed on as given.
	 */
	public String getLocal() {
		return local;
	}

	public void setLocal(String local) {
		this.local = local;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getTimezone() {
		return timezone;
	}

	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * Returns the stored map reference, so keys the caller adds later still go out with this
	 * object; null until set.
	 */
	public Map<String, Object> getExtAttrs() {
		return extAttrs;
	}

	public void setExtAttrs(Map<String, Object> extAttrs) {
		this.extAttrs = extAttrs;
	}
}
