package com.rentedex.m1.multiversion.controller.entity;

/**
 * 功能：版本入口信息数据对象
 */
public class M1VersionInfo {
        
	/** 版本标识 **/
    public static String versionValue;
    /** 版本编号 **/
    public static int versionCode;
    /** 版本代号 **/
    public static String versionName;
	
}
