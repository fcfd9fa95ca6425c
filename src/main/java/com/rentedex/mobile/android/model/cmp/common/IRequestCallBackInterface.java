package com.rentedex.mobile.android.model.cmp.common;

/**
 * JS请求的回调
 */
public interface IRequestCallBackInterface {

	/**
	 * 请求完成，返回结果
	 * 
	 * @param returnValue 结果（JSON字符串）
	 */
	void callback(String returnValue);

	/**
	 * 更新进度（如附件上传）
	 * 
	 * @param returnValue 进度信息（JSON字符串）
	 */
	void updateProgress(String returnValue);
}
