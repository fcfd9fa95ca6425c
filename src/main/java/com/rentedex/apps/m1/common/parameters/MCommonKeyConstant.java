/*
 * Holds the JSON key strings the mobile app uses for content-request options and pagination;
 * matching code must use each key exactly as spelled.
 */
package com.rentedex.apps.m1.common.parameters;

/**
 * <p>Title: MCommonKeyConstant</p>
 * <p>Description: 移动应用定义的json key常量变量类</p>
 *
 */
public class MCommonKeyConstant {
	// 内容请求方式相关key
	public final static String C_sContent_PhoneView = "phoneView";
	public final static String C_sContent_Style = "style";	
	public final static String C_sComment = "comment";	

	// 分页相关接口标识通用常量
	public final static String C_sPagination_Number = "Number";
	public final static String C_sPagination_Size = "size";
}
