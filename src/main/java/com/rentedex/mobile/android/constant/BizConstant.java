/*
 * Integer module codes, property-list key names and default values shared by business calls.
 */
package com.rentedex.mobile.android.constant;

/**
 * 业务常量定义
 *
 */
public class BizConstant {
	
	/**
	 * Module codes step by 1000, from 1000 to 12000.
	 */
	public static final int C_iModule_Flow = 1000;
	public static final int C_iModule_Document = 2000;
	public static final int C_iModule_Plan = 3000;
	public static final int C_iModule_Conference = 4000;
	public static final int C_iModule_Discussion = 5000;
	public static final int C_iModule_Survey = 6000;
	public static final int C_iModule_Bulletin = 7000;
	public static final int C_iModule_News = 8000;
	public static final int C_iModule_Archive = 9000;
	public static final int C_iModule_Project = 10000;
	public static final int C_iModule_Schedule = 11000;
	public static final int C_iModule_Contact = 12000;
	
	
	//通知事项
	public static final int C_iModule_Notification = 1300;
	
	public static final String C_sPropertyKey_Conent = "content";
	public static final String C_sPropertyKey_PageList = "pageList";
	/**
	 * Keys are case-sensitive and Result is capitalised, unlike the other keys.
	 */
	public static final String C_sPropertyKey_Result = "Result";
	public static final String C_sPropertyKey_Values = "values";
	public static final String C_sPropertyKey_List = "list";
 
	
	/**
	 * These defaults are static but not final, so any code can change them at runtime for every
	 * reader.
	 */
	public static int  C_iDefaultValue_CompanyID = -1;
	public static int  C_iDefaultValue_StartIndex = 0;
	
}
