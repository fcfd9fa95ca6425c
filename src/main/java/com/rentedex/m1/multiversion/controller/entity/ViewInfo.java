package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：视图资源描述对象，带构造参数时按参数类型选择构造函数
 */
public class ViewInfo extends UIInfo {

	/** 构造参数 **/
	private Object[] params;
	/** 构造参数的类型 **/
	private Class<?>[] parameterTypes;

	public ViewInfo(String className) {
		super(className);
	}

	public ViewInfo(String className, Object[] params, Class<?>[] parameterTypes) {
		super(className);
		this.params = params;
		this.parameterTypes = parameterTypes;
	}

	public Object[] getParams() {
		return params;
	}

	public Class<?>[] getParameterTypes() {
		return parameterTypes;
	}
}
