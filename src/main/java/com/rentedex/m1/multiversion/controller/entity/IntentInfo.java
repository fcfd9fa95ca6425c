/*
 * Describes an Intent resource by a class name, handed to UIInfo.
 */
package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：Intent资源描述对象
 */
public class IntentInfo extends UIInfo{
	
	public IntentInfo(String className){
		super(className);
	}
	
}
