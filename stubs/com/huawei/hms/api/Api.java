/*
 * Stand-in for the Huawei Mobile Services 2.x push SDK (com.huawei.hms), which is served only by
 * Huawei's own repository, not by any public registry. Only the members the app calls are here.
 */
package com.huawei.hms.api;

/** 一个可接入的 HMS 接口 (such as HuaweiPush.PUSH_API), known by its name. */
public class Api {

	private final String name;

	public Api(String name) {
		this.name = name;
	}
}
