/*
 * Key names for SharedPreferences: names of the preference files and names of the entries stored
 * in them.
 */
package com.rentedex.mobile.android.constant;

/**
 * 定义存在 SharedPreferences中的key值, SharedPreferences存储单位为文件
 * 
 */
public final class PreferenceConstant {

	// SharedPreferences存储文件
	public static final String C_sPreferenceKey_SessionID = "M1.SessionID";
	/**
	 * M1 and Pro name preference files passed to getSharedPreferences; SessionHandler keeps the
	 * session ID in the M1 file under C_sPreferenceKey_SessionID.
	 */
	public static final String C_sPreferenceKey_M1 = "M1";
	public static final String C_sPreferenceKey_Pro = "Pro";
	public static final String C_sPreferenceKey_ServerInfo = "M1.serverInfo";
	
	// SHaredPreferences中的SessionInfo信息
	public static final String C_sPreferenceKeyy_M1ServerVision = "m1ServicVesion";
			
	/**
	 * These values are the exact stored key spellings, misspellings included, so changing one
	 * would leave entries saved under the old name unreadable.
	 */
	public static final String C_sPreferenceKeyy_UserID = "userID";
	
	public static final String C_sPreferenceKeyy_CompanyID = "companyID";
	
	public static final String C_sPreferenceKeyy_CompanyName = "companyName";
	
	public static final String C_sPreferenceKeyy_OccupationID = "occupationID";
	
	public static final String C_sPreferenceKeyy_OtypeNameID = "otypeNameID";
	
	public static final String C_sPreferenceKeyy_DepartmentID = "departmentID";
	
	public static final String C_sPreferenceKeyy_TrueName = "trueName";
		
	public static final String C_sPreferenceKeyy_DisPlayRight = "disPlayRight";
	
	public static final String C_sPreferenceKeyy_SignRight = "signRight";
	
	public static final String C_sPreferenceKeyy_ReviceRight = "reviceRight";
	
	public static final String C_sPreferenceKeyy_Token = "token";
}
