package com.rentedex.mobile.android.model.cmp.common;

/**
 * JS请求接口：本地请求或服务器请求
 */
public interface IRequestInterface {

	/**
	 * 发起请求，结果通过回调返回
	 * 
	 * @param doType 请求类型
	 * @param data 请求参数
	 * @param callBackInterface 回调
	 */
	void request(String doType, String data, IRequestCallBackInterface callBackInterface);
}
