/*
 * Result bean for a device binding request: an integer result code and a message.
 */
package com.rentedex.apps.m1.bind.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 设备绑定申请的结果
 */
public class MBindApplyResult extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 结果码，3 表示已提交申请
	private int resultCode;
	// 提示信息
	private String resultMessage;

	/**
	 * Returns 0 if never set; any code other than the documented one is kept as given.
	 */
	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMessage() {
		return resultMessage;
	}

	public void setResultMessage(String resultMessage) {
		this.resultMessage = resultMessage;
	}
}
