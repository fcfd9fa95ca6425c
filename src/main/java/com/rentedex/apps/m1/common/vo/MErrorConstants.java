package com.rentedex.apps.m1.common.vo;

/**
 * M1端返回错误码静态类
 */
public class MErrorConstants {
	// 打开列表项的错误码，从-1001 开始
	// 无访问权限
	public static final int C_iCommon_Redirect2List_NoAccess = -1001;
	// 文件夹无数据
	public static final int C_iCommon_Redirect2List_Nothingness = -1002;
	// 文件夹已经被删除
	public static final int C_iCommon_Redirect2List_Deleted = -1003;
	// 文件夹已经被撤销
	public static final int C_iCommon_Redirect2List_Repeal = -1004;
	// 文件夹已经回退
	public static final int C_iCommon_Redirect2List_RollBack = -1005;
	// 文件夹已经被终止
	public static final int C_iCommon_Redirect2List_Termiate = -1006;
	// 文件夹已经被处理
	public static final int C_iCommon_Redirect2List_Processed = -1007;
	// 文档不存在
	public static final int C_iArchive_Redirect2List_Inexistence = -1008;

	// 文档已经被借阅
	public static final int C_iArchive_Redirect2List_BorrowDate = -1009;
	// 已被归档，跳转到列表
	public static final int C_iCommon_Redirect2List_Archived = -1010;
	// 未发布
	public static final int C_iCommon_Redirect2List_Unpublish = -1011;
	/** 系统未启用此功能，跳转到对应列表页 */
	public static final int C_iCommon_Redirect2List_NotUse = -1012;
	/** 调度异常 */
	public static final int C_iCommon_Redirect2List_Exception = -1013;
	/** 无数据 */
	public static final int C_iCommon_Redirect2List_NoData = -1014;
	/** 已被他人删除或撤销 */
	public static final int C_iCommon_Redirect2List_OtherData = -1015;
	/** 已被他人征用 */
	public static final int C_iCommon_Redirect2List_Strive = -1016;
	/** 被人回收*/
	public static final int C_iCommon_Redirect2List_tackback = -1017;

	// 回退到列表页上进行刷新
	// 已处理
	public static final int C_iCommon_RollBack_Processed = -2009;
	// 此协同已终止
	public static final int C_iCommon_RollBack_Termiate = -2008;
	// 此节点已回退
	public static final int C_iCommon_RollBack_RollBack = -2007;
	// 此协同已撤销
	public static final int C_iCommon_RollBack_Repeal = -2006;
	// 您查找的协同不存在，可能已被作废或删除
	public static final int C_iCommon_RollBack_Deleted = -2005;
	// 此协同不存在或已被领取
	public static final int C_iCommon_RollBack_Nothingness = -2004;
	// 您无权访问该资源
	public static final int C_iCommon_RollBack_NoAccess = -2003;
	// 相应的接口遇到了异常
	public static final int C_iCommon_RollBack_Exception = -2011;
	// 此已归档
	public static final int C_iCommon_RollBack_Archived = -2010;

	// 其他登陆方式给出的错误信息
	// 被T出线
	public static final int C_iLogin__KickedOffline = -2001;
	// 在其他地方登录
	public static final int C_iLogin__KickByOthers = -2002;

	// 登录相关的错误信息
	// 请登录
	public static final int C_iLogin_Tip_Invalid = -3001;
	// 获取信息异常，请重试
	public static final int C_iLogin_Tip_Exception = -3002;
	// 您无权登录此服务
	public static final int C_iLogin_Tip_Unauthorized = -3003;
	// 您不允许在手机登录
	public static final int C_iLogin_Tip_Forbidden = -3004;
	// 已经绑定到其他设备
	public static final int C_iLogin_Tip_BindByOthers = -3005;
	// 此设备已绑定为其他账号
	public static final int C_iLogin_Tip_RepeatApply = -3006;
	// licence已满
	public static final int C_iLogin_Tip_UserFull = -3007;
	/** 没有绑定设备 */
	public static final int C_iLogin_Tip_NeedBind = -3010;

	// 保存或者发送协同后，所给与用户的提示信息
	// 发送异常
	public static final int C_iCommon_Tip_SendException = -3008;
	// 保存异常
	public static final int C_iCommon_Tip_SaveException = -3009;

	// 表单校验相关的错误信息
	// 强校验的提示信息
	public static final int C_iFormCheck_ForceCheck = -4001;
	// 弱校验
	public static final int C_iFormCheck_weakCheck = -4002;

}
