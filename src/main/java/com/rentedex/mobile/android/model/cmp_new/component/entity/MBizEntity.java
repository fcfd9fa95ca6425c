/*
 * Plain data holder naming the server manager and method that handle a request, together with its
 * arguments.
 */
package com.rentedex.mobile.android.model.cmp_new.component.entity;

/**
 * 页面发起的服务器请求：由哪个manager的哪个方法处理，参数为JSON数组字符串
 */
public class MBizEntity {

	private String managerName;// 服务器上的manager
	private String methodName;// 方法名
	/**
	 * The arguments are kept as one string, so the caller serializes the array before setting it.
	 */
	private String args;// 参数（JSON数组）

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}

}
