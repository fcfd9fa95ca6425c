package com.rentedex.m1.base.error;

import com.rentedex.apps.m1.error.MErrorInfo;

/**
 * M1 统一异常 <br>
 * 本地错误用错误码构造（错误类型为 {@link BaseErrorConstant#C_iErrorType_Local}），
 * 服务器错误由返回的 MErrorInfo 构造（错误码、错误类型、详细信息都取自服务器）。
 */
public class M1Exception extends Exception {

	private static final long serialVersionUID = 1L;

	private String code;// 错误码
	private int errorType;// 错误类型
	private String details;// 详细信息
	private String message;// 提示信息

	/**
	 * 本地错误
	 * @param code 错误码，如 -1000
	 * @param message 提示信息
	 * @param details 详细信息（原因）
	 */
	public M1Exception(int code, String message, String details) {
		super(message);
		this.message = message;
		this.code = String.valueOf(code);
		this.details = details;
		this.errorType = BaseErrorConstant.C_iErrorType_Local;
	}

	/**
	 * 服务器返回的错误
	 */
	public M1Exception(MErrorInfo errorInfo) {
		super(errorInfo == null ? null : errorInfo.getMessage());
		if (errorInfo != null) {
			this.message = errorInfo.getMessage();
			// 没有错误码时为空串，调用方可直接比较
			this.code = errorInfo.getCode() == null ? "" : errorInfo.getCode();
			this.details = errorInfo.getDetails();
			this.errorType = errorInfo.getErrorType();
		} else {
			this.code = "";
			this.errorType = BaseErrorConstant.C_iErrorType_Servers;
		}
	}

	/**
	 * 错误码（字符串形式，如 "10000"）
	 */
	public String getCode() {
		return code;
	}

	/**
	 * 错误码（数字形式），不是数字时返回 0
	 */
	public int getErrorCode() {
		if (code == null) {
			return 0;
		}
		try {
			return Integer.parseInt(code.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getErrorType() {
		return errorType;
	}

	@Override
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDetails() {
		return details;
	}
}
