/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 */
package com.huawei.hms.support.api.push;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

public class HuaweiPush {

	/** 推送接口 */
	public static final Api PUSH_API = new Api("HuaweiPush.API");

	public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

	public static class HuaweiPushApi {

		/**
		 * 申请 token. Without the HMS service no token is issued: the result carries the
		 * SERVICE_MISSING status and PushReceiver.onToken is never called.
		 */
		public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
			return new PendingResult<TokenResult>(new TokenResult(new Status(ConnectionResult.SERVICE_MISSING)));
		}
	}
}
