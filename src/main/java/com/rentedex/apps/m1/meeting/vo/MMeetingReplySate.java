/*
 * Pairs a reply id with a feedback flag kept as text and a reply name, one per entry in the
 * detail's sortMember list.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MMeetingReplySate extends MBaseVO{
	
	/**
	 * Primitive long, so an unset id reads as 0.
	 */
	private long  replyId;
	
	private String feebackFlag;
	
	private String replyName;
	
	public long getReplyId() {
		return replyId;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public String getFeebackFlag() {
		return feebackFlag;
	}

	public void setFeebackFlag(String feebackFlag) {
		this.feebackFlag = feebackFlag;
	}

	public String getReplyName() {
		return replyName;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	
	
}
