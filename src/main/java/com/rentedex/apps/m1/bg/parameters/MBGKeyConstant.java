/*
 * Holds the request parameter key under which a menu's development ID is passed.
 */
package com.rentedex.apps.m1.bg.parameters;

public class MBGKeyConstant {
	//菜单对应的开发ID(菜单名称:menuID)
	public static String C_lBG_MenuID="menuID";//菜单名称对应的开发ID
}
