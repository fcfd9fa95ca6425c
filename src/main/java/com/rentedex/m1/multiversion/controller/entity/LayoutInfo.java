/*
 * Describes a layout resource by a class name, handed to UIInfo.
 */
package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：Layout资源描述对象
 */
public class LayoutInfo extends UIInfo{
	
	public LayoutInfo(String className){
		super(className);
	}
	
}
