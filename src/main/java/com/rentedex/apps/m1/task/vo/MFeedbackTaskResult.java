/*
 * Subclass of MResultMessage that adds no members, only a type of its own.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MResultMessage;

/**
 * 保存任务汇报的结果
 */
public class MFeedbackTaskResult extends MResultMessage {
	private static final long serialVersionUID = 1L;
}
