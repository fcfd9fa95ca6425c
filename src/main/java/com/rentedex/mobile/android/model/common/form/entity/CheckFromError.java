/*
 * Plain bean for one validation outcome; the three fields are set independently, so nothing ties
 * the message to ariseError or limits errorType to 1.
 */
package com.rentedex.mobile.android.model.common.form.entity;

/**
 * 表单校验的一条结果
 */
public class CheckFromError {

	/** 1为强校验，其他为弱校验 */
	private int errorType;
	/** 是否校验不通过 */
	private boolean ariseError;
	private String errorMsg;

	public int getErrorType() {
		return errorType;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public boolean isAriseError() {
		return ariseError;
	}

	public void setAriseError(boolean ariseError) {
		this.ariseError = ariseError;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
