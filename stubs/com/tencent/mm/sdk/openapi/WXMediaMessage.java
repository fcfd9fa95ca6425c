/*
 * Stand-in for the old WeChat open SDK (com.tencent.mm.sdk.openapi), which no public registry
 * serves (Maven Central has only the newer com.tencent.mm.opensdk AARs, another package). Only
 * the members the app calls are here. WeChat is a device app that cannot be had on this machine:
 * the API made by WXAPIFactory answers that it is not installed and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** 消息中的媒体对象: 文本、图片、音乐、视频或网页 */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	/** 缩略图数据 */
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
