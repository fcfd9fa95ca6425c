/*
 * Pairs a display title with a link address so a mobile website can be listed like a third-party
 * app; both are plain strings with no validation.
 */
package com.rentedex.apps.m1.third.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 移动网站（作为第三方应用显示）
 */
public class MMobileWebsiteItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 名称
	private String title;
	// 链接地址
	private String linkURL;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}
}
