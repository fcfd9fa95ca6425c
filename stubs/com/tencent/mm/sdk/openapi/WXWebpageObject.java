/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no public registry
 * serves (Maven Central has only the newer com.tencent.mm.opensdk AARs, another package). Only
 * the members the app calls are here. WeChat is a device app that cannot be had on this machine:
 * the API made by WXAPIFactory answers that it is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
