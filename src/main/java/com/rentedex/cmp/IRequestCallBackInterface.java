/*
 * Declares the callbacks through which the callback form of IRequestInterface.request reports a
 * ResponseEntity, progress strings, an ErrorObj, or a string for webview JavaScript.
 */
package com.rentedex.cmp;

import com.rentedex.cmp.entity.communications.ResponseEntity;
import com.rentedex.cmp.entity.error.ErrorObj;

public interface IRequestCallBackInterface {
	/**
	 * 回调
	 * @param returnValue
	 */
	void callback(ResponseEntity returnValue);
	/**
	 * 更新进度
	 * @param returnValue
	 */
	void updateProgress(String returnValue);
	/**
	 * 错误回调
	 */
	void onError(ErrorObj errObj);
	/**
	 * 执行webviewJs方法
	 */
	void excwebviewMethod(String returnValue);

}
