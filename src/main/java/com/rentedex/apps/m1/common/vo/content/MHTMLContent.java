/*
 * Bean holding a single text or HTML body string.
 */
package com.rentedex.apps.m1.common.vo.content;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 纯文本/html 正文
 */
public class MHTMLContent extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// html 内容
	private String htmlText;

	/**
	 * Returned exactly as stored, with no escaping or sanitising applied here.
	 */
	public String getHtmlText() {
		return htmlText;
	}

	public void setHtmlText(String htmlText) {
		this.htmlText = htmlText;
	}
}
