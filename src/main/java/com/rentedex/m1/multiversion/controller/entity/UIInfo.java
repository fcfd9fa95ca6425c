package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：UI资源描述对象的基类，保存多版本控制器给出的资源名称
 */
public class UIInfo {

	/** 资源名称（类名或布局名） **/
	private String resourceName;

	public UIInfo(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceName() {
		return resourceName;
	}
}
