/*
 * Wraps the text reply from a profile or avatar update; success has to be judged from the message
 * text itself.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 修改个人信息（头像）的结果
 */
public class MPersonInfoResult extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 提示信息，含“失败”表示未修改
	private String resultMessage;

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
