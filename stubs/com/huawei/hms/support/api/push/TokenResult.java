/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Status;

/** 获取 token 的结果; the token itself arrives through PushReceiver.onToken */
public class TokenResult {

	private final Status status;

	public TokenResult(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}
}
