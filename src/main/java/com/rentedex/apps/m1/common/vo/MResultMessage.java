/*
 * Bean for an operation outcome: a success flag plus a message.
 */
package com.rentedex.apps.m1.common.vo;

/**
 * 操作结果，服务器返回 {"success":true,"message":"..."}
 */
public class MResultMessage extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 是否成功
	private boolean success;
	// 提示信息
	private String message;

	/**
	 * False until set, so an unpopulated instance reads as a failure.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
