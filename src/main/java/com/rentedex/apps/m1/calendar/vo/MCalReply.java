/*
 * Bean for one reply on a calendar event: who replied, the text, and when.
 */
package com.rentedex.apps.m1.calendar.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 日程事件的回复
 */
public class MCalReply extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 回复人
	private MSimpleMember replier;
	// 回复内容
	private String content;
	// 回复时间
	private Date replyDate;

	/**
	 * Same-package member type; null until populated.
	 */
	public MSimpleMember getReplier() {
		return replier;
	}

	public void setReplier(MSimpleMember replier) {
		this.replier = replier;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Returns the stored Date object itself, so mutating it changes this reply's time.
	 */
	public Date getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(Date replyDate) {
		this.replyDate = replyDate;
	}
}
