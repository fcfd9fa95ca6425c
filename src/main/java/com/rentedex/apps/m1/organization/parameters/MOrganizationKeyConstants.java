/*
 * Names the request keys and fixed values for offline address book syncing: the handle type key
 * with its first-load and update values, and keys for the version, the account, the entity type
 * and the page. It also defines integer codes for adding (1), updating (2) and deleting (3) data
 * during an incremental update.
 */
package com.rentedex.apps.m1.organization.parameters;

/**
 * 通讯录模块常量类
 *
 */
public class MOrganizationKeyConstants {
	
	/** 离线通讯录 增量修改类型参数名 */
	public static final String dateHandleType = "dateHandleType";
	/** 增量修改类型，首次加载 */
	public static final String dateHandleType_firstLoading="firstLoading";
	/** 增量修改类型，增量更新离线通讯录数据 */
	public static final String dateHandleType_update="update";
	
	/** 离线通讯录同步的版本更新的时间 */
	public static final String offlineUpdate_version="version";
	/** 传递当前离线通讯录要查询的属于单位 */
	public static final String accountID="accountID";
	/** 离线通讯录地址本同步 需要同步的数据类型 */
	public static final String orgEntityType="orgEntityType";
	
	
	/**
	 * Values for the orgEntityType key. The account value is capitalised while the other two are
	 * lowercase, so an exact string comparison must match that case.
	 */
	public static final String orgEntityType_organization="organization";
	public static final String orgEntityType_Member="member";
	public static final String orgEntityType_Account="Account";
	
	/**离线通讯录同步 第几页*/
	public static final String offlinePage="page";
	
	/**执行增量更新离线通讯录时  新增数据 */
	public static final int MOfflineOrgHandleType_Add=1;
	/**执行增量更新离线通讯录时  修改数据 */
	public static final int MOfflineOrgHandleType_Update=2;
	/**执行增量更新离线通讯录时  删除数据 */
	public static final int MOfflineOrgHandleType_Delete=3;
	
	
}
