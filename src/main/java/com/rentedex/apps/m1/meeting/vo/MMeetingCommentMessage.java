/*
 * Gives MResultMessage a distinct type without adding any members.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MResultMessage;

/**
 * 评论会议回复的结果
 */
public class MMeetingCommentMessage extends MResultMessage {
	private static final long serialVersionUID = 1L;
}
