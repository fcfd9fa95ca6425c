/*
 * Constants that describe the requesting mobile client: four client-type values and two request
 * key names.
 */
package com.rentedex.apps.m1.cmp.ai.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * C_sClientType is the only constant that is not final, so any code can reassign that key at
 * runtime.
 */
public class MCmpAppInfoKeyConstants  extends MBaseVO{
	
	//客户端类型值：用于请求客户端类型
	public final static String C_sClientType_iPhone="iphone";
	//客户端类型值：用于请求客户端类型
	public final static String C_sClientType_iPad="ipad";
	//客户端类型值：用于请求客户端类型
	public final static String C_sClientType_android="android";
	//客户端类型值：用于请求客户端类型
	public final static String C_sClientType_androidPad="androidPad";
	//键：用于请求客户端类型
	public static String C_sClientType="clientType";
	//键：用于请求客户端版本信息
	public final static String C_sOperation_version="opearationVersion";
}
