/*
 * String constants for a schedule manager: its interface name, method names and parameter keys.
 * Method and parameter names are interleaved near the end, so the prefix, not the position, tells
 * them apart.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexScheduleParameters
{
	public final String	C_sScheduleManagerName_Schedule				= "com.rentedex.oainterface.mobile.schedule.service.IRentedexScheduleManager";
	public final String	C_sScheduleMethodName_CreatePrivateSchedule	= "createPrivateSchedule";
	public final String	C_sScheduleMethodName_DeleteSchedule		= "deleteSchedule";
	public final String	C_sScheduleMethodName_GetSchedule			= "getSchedule";
	public final String	C_sScheduleMethodName_GetScheduleByID		= "getScheduleByID";
	public final String	C_sScheduleMethodName_GetScheduleList		= "getScheduleList";
	public final String	C_sScheduleMethodName_GetSyncScheduleID		= "getSyncScheduleID";
	public final String	C_sScheduleMethodName_ModifySchedule		= "modifySchedule";
	/**
	 * Time-related keys: beforeDate, beginTime, date and endTime. The value date is the same as
	 * the plan key C_sPlanParameterName_Date.
	 */
	public final String	C_sScheduleParameterName_BeforeDate			= "beforeDate";
	public final String	C_sScheduleParameterName_BeginTime			= "beginTime";
	public final String	C_sScheduleParameterName_Date				= "date";
	public final String	C_sScheduleParameterName_EndTime			= "endTime";
	/**
	 * The value type is shared with C_sOrganizationUtilsParameterName_Type.
	 */
	public final String	C_sScheduleParameterName_Type				= "type";
	/**
	 * There are three separate keys for collections of IDs: existIDArray, idList and scheduleIds.
	 * Their values differ, so each must be used with the call that expects it.
	 */
	public final String	C_sScheduleParameterName_ExistIDArray		= "existIDArray";
	public final String	C_sScheduleParameterName_ScheduleID			= "scheduleID";
	public final String	C_sScheduleParameterName_IDList				= "idList";
	public final String C_sScheduleParameterName_Handle 				= "handle";
	public final String C_sScheduleParameterName_ScheduleIds = "scheduleIds";
	public final String C_sScheduleParameterName_RequestType = "requestType";
	public final String C_sScheduleMethodName_GetScheduleListByTimePeriod = "getScheduleListByTimePeriod";
	public final String C_sScheduleMethodName_GetScheduleSummary = "getScheduleSummary";
	public final String C_sScheduleMethodName_GetScheduleTotalByType = "getScheduleTotalByType";
}
