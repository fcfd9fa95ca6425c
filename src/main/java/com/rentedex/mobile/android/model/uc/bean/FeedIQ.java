/*
 * IQ stanza whose child element is a prebuilt XML string, returned verbatim by getChildElementXML
 * whenever Smack serializes the packet.
 */
package com.rentedex.mobile.android.model.uc.bean;

import org.jivesoftware.smack.packet.IQ;

/**
 * 内容为一段现成XML的IQ：请求时由调用方拼好子元素，应答由 FeedIQProvider 原样保存子元素
 */
public class FeedIQ extends IQ {

	private final String childElementXML;

	public FeedIQ(String childElementXML) {
		this.childElementXML = childElementXML;
	}

	@Override
	public String getChildElementXML() {
		return childElementXML;
	}
}
