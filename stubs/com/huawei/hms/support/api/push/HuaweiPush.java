/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * The token the HMS service would issue is made up here, a random one per request (the only
 * made-up value); it reaches the app's PushReceiver as the service's broadcast.
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.Status;

import java.util.UUID;

public class HuaweiPush {

	/** 推送接口 */
	public static final Api PUSH_API = new Api("HuaweiPush.API");

	public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi();

	public static class HuaweiPushApi {

		/**
		 * 申请 token: on a connected client the token is sent to the app's PushReceiver (onToken)
		 * and the result is a success; otherwise SERVICE_MISSING and no token.
		 */
		public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
			if (!client.isConnected()) {
				return new PendingResult<TokenResult>(new TokenResult(new Status(ConnectionResult.SERVICE_MISSING)));
			}
			Context context = client.getContext();
			byte[] token = UUID.randomUUID().toString().replace("-", "").getBytes();
			context.sendBroadcast(new Intent(PushReceiver.ACTION_REGISTRATION).setPackage(context.getPackageName())
					.putExtra(PushReceiver.EXTRA_TOKEN, token));
			return new PendingResult<TokenResult>(new TokenResult(new Status(Status.C_iSuccess)));
		}
	}
}
