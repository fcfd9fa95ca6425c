package com.rentedex.apps.lbs.parameters;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 分类型考勤参数key的常量定义
 * 参数注释写法：
 * 1.参数注释的修饰符 使用 public
 * 2.参数注释的命名规则以C_开头 固定不能写错 这样方便查找
 * 3.参数注释以 该方法名称_参数类型(大写)_查找的标签命名
 * 
 */
public class MAttendanceParamKeyConstant extends MBaseVO {

	/**
	 * This value stays fixed while the class is changed, because Java serialization rejects a
	 * stream whose serialVersionUID differs from the loaded class. Only instance state is
	 * serialized, and every key below is a static constant, so adding, renaming or removing keys
	 * leaves serialized data unaffected. Several keys in different groups share the same string:
	 * "userId", "size", "startTime", "endTime", "category" and "startIndex" each appear under more
	 * than one interface. Editing the value of one constant renames the key for that interface
	 * only, while the same-named keys in the other groups keep the old string. The type word in
	 * each constant name (String or Integer) records the type of the parameter, not of the
	 * constant, which is always a String key.
	 */
	private static final long	serialVersionUID	= 1781822886440124817L;
	
	/**********************************查询所有考勤开始*****************************************/
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 startTime 
	 * 对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_StartTime = "startTime";
	
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 endTime
	 *  对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_endTime = "endTime";
	
	
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 category
	 *  对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_Category = "category"; 
	
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 index
	 *  对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_Index = "index";
	
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 size
	 *  对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_Size = "size";
	
	/**
	 * 获取签到信息列表接口 的方法的参数 查找的标签 userId
	 *  对应的参数类为 String
	 */
	public static final String C_sGetAttendanceListInfo_String_UserId = "userId";
	/**********************************查询所有考勤结束*****************************************/
	
	
	/**********************************发送签到开始*****************************************/
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsAddr
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsAddr = "lbsAddr";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsCity
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsCity = "lbsCity";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsComment
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsComment = "lbsComment";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsCountry
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsCountry = "lbsCountry";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsDimensionality
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsDimensionality = "lbsDimensionality";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsLongitude
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsLongitude = "lbsLongitude";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsProvince
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsProvince = "lbsProvince";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsStreet
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsStreet = "lbsStreet";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsTown
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsTown = "lbsTown";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 currentUserId
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_CurrentUserId = "currentUserId";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsContinent
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsContinent = "lbsContinent";
	
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 lbsType
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_LbsType = "lbsType";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 createDate
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_CreateDate = "createDate";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 listAttachment
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_ListAttachment = "listAttachment";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 senderIds
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_SenderIds = "senderIds";
	
	/**
	 * transSaveAttendanceInfo 发送签到信息接口 的方法的参数 查找的标签 category
	 *  对应的参数类为 String
	 */
	public static final String C_sTransSaveAttendanceInfo_String_Category = "category";
	/**********************************发送签到结束*****************************************/
	
	
	/**********************************查询单位下的所有在线用户开始*****************************************/
	/**
	 * getOtherLbsList 查询其他用户的开关和位置 接口 的方法的参数 查找的标签 userId
	 *  对应的参数类为 String
	 */
	public static final String C_sGetOtherLbsList_String_UserId = "userId";
	
	/**
	 * getOtherLbsList 查询其他用户的开关和位置 接口 的方法的参数 查找的标签 startIndex
	 *  对应的参数类为 Integer
	 */
	public static final String C_sGetOtherLbsList_Integer_StartIndex = "startIndex";
	
	
	/**
	 * getOtherLbsList 查询其他用户的开关和位置 接口 的方法的参数 查找的标签 size
	 *  对应的参数类为 Integer
	 */
	public static final String C_sGetOtherLbsList_Integer_Size = "size";
	/**********************************查询单位下的所有在线用户结束*****************************************/
	
	
	/**********************************查询所有用户的签到信息开始*****************************************/
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 endTime
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAllAttendanceList_String_LbsEndTime = "endTime";
	
	
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 startTime
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAllAttendanceList_String_LbsStartTime = "startTime";
	
	
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 startIndex
	 *  对应的参数类为 Integer
	 */
	public static final String C_sSearchAllAttendanceList_Integer_StartIndex = "startIndex";
	
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 userId
	 *  对应的参数类为 Integer
	 */
	public static final String C_sSearchAllAttendanceList_Integer_UserId = "userId";
	
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 type
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAllAttendanceList_String_Type = "type";
	
	/**
	 * searchAllAttendanceList 查询所有用户的签到信息接口 的方法的参数 查找的标签 size
	 *  对应的参数类为 Integer
	 */
	public static final String C_sSearchAllAttendanceList_Integer_Size = "size";
	/**********************************查询所有用户的签到信息结束*****************************************/
	
	
	/**********************************查询单位下的所有考勤开始*****************************************/
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 endTime
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAttendanceList_String_LbsEndTime = "endTime";
	
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 ownerId
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAttendanceList_String_LbsOwnerId = "ownerId";
	
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 departmentId
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAttendanceList_String_LbsDepartmentId = "departmentId";
	
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 startTime
	 *  对应的参数类为 String
	 */
	public static final String C_sSearchAttendanceList_String_LbsStartTime = "startTime";
	
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 startIndex
	 *  对应的参数类为 Integer
	 */
	public static final String C_sSearchAttendanceList_Integer_StartIndex = "startIndex";
	
	/**
	 * searchAttendanceList 查询单位下的所有考勤 接口 的方法的参数 查找的标签 size
	 *  对应的参数类为 Integer
	 */
	public static final String C_sSearchAttendanceList_Integer_Size = "size";
	/**********************************查询单位下所有考勤结束*****************************************/
	
	
	
}
