package com.rentedex.cmp.entity.communications;

/**
 * 本地调用 webView 中 js 方法的请求：javascript:managerName.managerMethod(args)
 */
public class RequestWebviewEntity extends ServiceIdentifier {

	/** 参数（js 表达式），为 null 时不带参数 **/
	private String args;

	public String getArgs() {
		return args;
	}

	public void setArgs(String args) {
		this.args = args;
	}
}
