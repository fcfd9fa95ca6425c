package com.rentedex.m1.multiversion.controller.entity;

import java.lang.reflect.Method;

/**
 * 功能：方法调用信息（调用的对象 + 方法）
 */
public class MethodInvokeInfo {

	/** 方法所属的对象 **/
	private Object owner;
	/** 要调用的方法 **/
	private Method method;

	public Object getOwner() {
		return owner;
	}

	public void setOwer(Object owner) {
		this.owner = owner;
	}

	public Method getMethod() {
		return method;
	}

	public void setMethod(Method method) {
		this.method = method;
	}
}
