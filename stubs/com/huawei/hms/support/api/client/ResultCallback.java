/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 */
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
	void onResult(R result);
}
