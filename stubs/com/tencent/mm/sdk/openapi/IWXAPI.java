/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no public registry
 * serves (Maven Central has only the newer com.tencent.mm.opensdk AARs, another package). Only
 * the members the app calls are here. WeChat is a device app that cannot be had on this machine:
 * the API made by WXAPIFactory answers that it is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

/**
 * 第三方app和微信通信的接口
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean openWXApp();

	/** 已安装微信支持的API版本, 未安装时为0 */
	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
