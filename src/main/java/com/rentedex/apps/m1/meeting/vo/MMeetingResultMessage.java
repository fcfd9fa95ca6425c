/*
 * Subclasses MResultMessage only to give this result its own type.
 */
package com.rentedex.apps.m1.meeting.vo;

import com.rentedex.apps.m1.common.vo.MResultMessage;

/**
 * 回复会议的结果
 */
public class MMeetingResultMessage extends MResultMessage {
	private static final long serialVersionUID = 1L;
}
