/*
 * Stand-in for the Xiaomi MiPush client SDK (com.xiaomi.mipush.sdk), which no public registry
 * serves. Only the members the app calls are here.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 消息内容 */
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
