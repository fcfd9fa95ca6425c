/*
 * Collects the string keys under which calendar requests pass their parameters, grouped by the
 * operation named in each constant: page data by time, list by view type, event detail, reply
 * paging and saving, subject search and list sync. Several keys share one string, such as "size",
 * "startIndex", "eventId" and "calEventType", so a map keyed by these strings holds one value per
 * shared string whichever constant put it there. Constants marked @Deprecated still hold their
 * strings, and the compiler warns where they are used.
 */
package com.rentedex.apps.m1.calendar.parameters;

/**
 * 向HTTP请求传递的参数的KEY
 *
 */
public class MCalendarParamKeyConstant {
	
	/**
	 * 传递参数用KEY
	 */
	
	@Deprecated
	public static final String C_bGetCalendarPageDataByTime_boolean_isAfter = "isAfter"; //-- 是否获取当前时间之后的数据----已废弃使用
	/**
	 * Uses the same "calEventDate" string as the deprecated search key further down.
	 */
	@Deprecated
	public static final String C_sGetCalendarPageDataByTime_String_CalendarDate = "calEventDate"; //-- 日程事件时间----已废弃使用
	public static final String C_sGetCalendarPageDataByTime_List_CalendarEventType = "calEventType"; //-- 日程事件类型
	public static final String C_sGetCalendarListByViewType_String_BeginDate = "beginDate"; //-- 日程事件开始日期范围
	public static final String C_sGetCalendarListByViewType_String_EndDate = "endDate"; //-- 日程事件结束日期范围
	/**
	 * Same string as the page-data event-type key above, so both operations read event types under
	 * one key name.
	 */
	public static final String C_sGetCalendarListByViewType_List_CalendarEventType = "calEventType"; //-- 日程事件类型
	/**日程详细参数接口*/
	public static final String C_iGetCalEventDetailInfo_int_size = "size"; //-- 返回记录总数
	/**
	 * The same "eventId" string also serves the reply lookup and the reply save below.
	 */
	public static final String C_lGetCalEventDetailInfo_Long_EventId = "eventId";
	
	public static final String C_iGetCalReplyPageDataByEventId_int_size = "size"; //-- 返回记录总数
	/**
	 * Paired with size to select a window of replies; for example, startIndex 20 with size 10
	 * names a page of ten records starting at index 20.
	 */
	public static final String C_iGetCalReplyPageDataByEventId_int_startIndex = "startIndex"; //-- 开始的索引值

	public static final String C_lGetCalReplyPageDataByEventId_Long_EventId = "eventId";
	public static final String C_lSaveMCalReply_long_EventId = "eventId";
	public static final String C_sSaveMCalReply_String_ReplyInfo = "replyInfo";
	
    //************************************************************************************************	
	public static final String C_sSearchCalendarPageDataBySubject_List_CalendarEventType = "calEventType"; //-- 日程事件类型
	/**
	 * Like the time-based key above, this deprecated key still resolves to "calEventDate".
	 */
	@Deprecated
	public static final String C_sSearchCalendarPageDataBySubject_String_CalendarDate = "calEventDate"; //-- 日程事件时间----已废弃使用
	public static final String C_sSearchCalendarPageDataBySubject_String_Subject = "subject"; //-- 日程事件主题
	@Deprecated
	public static final String C_bSearchCalendarPageDataBySubject_boolean_isAfter = "isAfter"; //-- 是否获取当前时间之后的数据----已废弃使用
	public static final String C_iSearchCalendarPageDataBySubject_int_Size = "size"; //-- 返回记录总数
	public static final String C_iSearchCalendarPageDataBySubject_int_StartIndex = "startIndex"; //-- 开始的索引值
	//************************************************************************************************
	public static final String C_iGetCalendarPageDataByTime_int_Size = "size"; //-- 返回记录总数
	public static final String C_iGetCalendarPageDataByTime_int_StartIndex = "startIndex"; //-- 开始的索引值
	//************自动同步用参数********************************************************************************************
	public static final String C_iSyncCalendarList_int_size = "size"; //-- 返回记录总数
	public static final String C_iSyncCalendarList_int_startIndex = "startIndex"; //-- 开始的索引值
	public static final String C_sSyncCalendarList_List_CalendarEventType = "calEventType"; //-- 日程事件类型
	/**
	 * The only sync key that carries a time value rather than paging or type filters.
	 */
	public static final String C_sSyncCalendarList_String_PreSyncDateTime = "preSyncDateTime"; //-- 上次同步时间

	

}
