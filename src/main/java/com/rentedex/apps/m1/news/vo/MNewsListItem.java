/*
 * Adds news-specific fields to the shared list item type: news ID, category name, summary and two
 * forwarding flags.
 */
package com.rentedex.apps.m1.news.vo;

import com.rentedex.apps.m1.common.vo.MListItem;

/**
 * 新闻列表的一条，MNews 继承它
 */
public class MNewsListItem extends MListItem {
	private static final long serialVersionUID = 1L;
	// 新闻ID
	private long newsID;
	// 新闻类别名称
	private String typeName;
	// 摘要
	private String brief;
	// 是否可以转发到微信
	private boolean forwordToWeixin;
	// 是否可以转发到工作圈
	private boolean forwordToWork;

	/**
	 * Primitive long, so a missing ID reads as 0.
	 */
	public long getNewsID() {
		return newsID;
	}

	public void setNewsID(long newsID) {
		this.newsID = newsID;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	/**
	 * Null until set; no fallback to other text here.
	 */
	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	/**
	 * The two forwarding flags are separate; both start false, so a new item allows neither until
	 * set.
	 */
	public boolean isForwordToWeixin() {
		return forwordToWeixin;
	}

	public void setForwordToWeixin(boolean forwordToWeixin) {
		this.forwordToWeixin = forwordToWeixin;
	}

	public boolean isForwordToWork() {
		return forwordToWork;
	}

	public void setForwordToWork(boolean forwordToWork) {
		this.forwordToWork = forwordToWork;
	}
}
