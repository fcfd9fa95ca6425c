/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 */
package com.huawei.hms.support.api.client;

/** 接口调用状态 */
public class Status {

	/** 成功 */
	public static final int C_iSuccess = 0;

	private final int statusCode;

	public Status(int statusCode) {
		this.statusCode = statusCode;
	}

	@Override
	public String toString() {
		return "Status{statusCode=" + statusCode + "}";
	}
}
