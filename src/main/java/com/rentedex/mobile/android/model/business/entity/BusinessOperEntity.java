/*
 * Models one operation a user can apply to a form record: an operation ID, a display name and the
 * form authorization it runs under. The string constants "1000" to "1005" are the operation IDs.
 */
package com.rentedex.mobile.android.model.business.entity;

import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;

public class BusinessOperEntity {
	/**
	 * Operation IDs are strings, not numbers, so they are compared and passed as text, for example
	 * as the "OperType" extra.
	 */
	public static final String C_iBusinessOperEntity_OperID_View = "1000";// 查看
	public static final String C_iBusinessOperEntity_OperID_Delelt = "1001";// 删除
	public static final String C_iBusinessOperEntity_OperID_BaseInfo_Modify = "1002";// 编辑基本信息
	public static final String C_iBusinessOperEntity_OperID_MangerInfo_Modify = "1003";// 编辑管理员信息
	public static final String C_iBusinessOperEntity_OperID_New = "1004";// 新建
	public static final String C_iBusinessOperEntity_OperID_Lock = "1005";// 锁定

	public String operID;
	public String operName;

	public MNoFlowFormAuth formAuth;

	/**
	 * Stores the three values as given, with no checks, so any of them may be null.
	 */
	public BusinessOperEntity(String operID, String operName, MNoFlowFormAuth formAuth) {
		this.operID = operID;
		this.operName = operName;
		this.formAuth = formAuth;
	}

}
