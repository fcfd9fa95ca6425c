/*
 * Value object for a server error reply: string code, message and details plus an int error type,
 * all through plain accessors.
 */
package com.rentedex.apps.m1.error;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 服务器返回的错误信息（HTTP 500 时的返回体）
 */
public class MErrorInfo extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 错误码，如 "10000"
	private String code;
	// 提示信息
	private String message;
	// 详细信息（原因）
	private String details;
	// 错误类型
	private int errorType;

	/**
	 * The code stays a string, so "10000" must be compared as text.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	/**
	 * Defaults to 0 when the reply leaves it unset.
	 */
	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}
}
