/*
 * Plain holder for three request strings (a callback id, a request type and a do type), each set
 * and read through paired accessors with no checks or defaults.
 */
package com.rentedex.mobile.android.model.cmp.common.entity;

public class JSParamEntity {
	
	//回调id
	private String callbackId;
	//请求类型
	private String requestType;
	private String doType;
	
	
	
	public String getCallbackId() {
		return callbackId;
	}
	public void setCallbackId(String callbackId) {
		this.callbackId = callbackId;
	}
	public String getRequestType() {
		return requestType;
	}
	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}
	public String getDoType() {
		return doType;
	}
	public void setDoType(String doType) {
		this.doType = doType;
	}
	
	
	

}
