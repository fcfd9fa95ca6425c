/*
 * Result bean for decoding a scanned code: a success flag, a map of decoded options with untyped
 * values, and an error message for the failure case.
 */
package com.rentedex.apps.m1.barcode.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * 二维码解析结果
 */
public class MBarcodeResult extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 是否解析成功
	private boolean success;
	// 解析出的参数（打开哪个模块、哪条数据）
	private Map<String, Object> barcodeOptions;
	// 失败时的提示信息
	private String errorMsg;

	/**
	 * False until set, so an unpopulated result reads as a failure.
	 */
	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Values are typed Object, so callers must cast. The stored map itself is returned, so changes
	 * to it show up here.
	 */
	public Map<String, Object> getBarcodeOptions() {
		return barcodeOptions;
	}

	public void setBarcodeOptions(Map<String, Object> barcodeOptions) {
		this.barcodeOptions = barcodeOptions;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
