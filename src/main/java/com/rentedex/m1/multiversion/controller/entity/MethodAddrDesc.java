package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：方法地址描述对象（类名 + 方法名）
 */
public class MethodAddrDesc {

	/** 完整类名 **/
	private String className;
	/** 方法名 **/
	private String methodName;

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
}
