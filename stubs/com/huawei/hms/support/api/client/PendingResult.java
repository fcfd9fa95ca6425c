/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 * The stand-in's results are known at once, so the callback is called straight away.
 */
package com.huawei.hms.support.api.client;

public class PendingResult<R> {

	private final R result;

	public PendingResult(R result) {
		this.result = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		callback.onResult(result);
	}
}
