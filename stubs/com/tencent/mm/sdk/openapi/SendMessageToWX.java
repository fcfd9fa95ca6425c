/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no public registry
 * serves (Maven Central has only the newer com.tencent.mm.opensdk AARs, another package). Only
 * the members the app calls are here. WeChat is a device app that cannot be had on this machine:
 * the API made by WXAPIFactory answers that it is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {

	private SendMessageToWX() {
	}

	/** 发送到微信的请求 */
	public static class Req {
		/** 会话 */
		public static final int WXSceneSession = 0;
		/** 朋友圈 */
		public static final int WXSceneTimeline = 1;

		/** 唯一标识一个请求 */
		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
