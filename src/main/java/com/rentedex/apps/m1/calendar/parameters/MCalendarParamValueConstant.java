/*
 * Defines the coded values that calendar requests and events exchange: priority (signify) types 0
 * to 3, states 1 to 4, source types, repeat periods, view and event-type names, detail result
 * codes and reminder repeat periods. Most numeric groups run consecutively, but source types jump
 * from 3 to 19 for documents, and states start at 1, not 0. Groups reuse the same numbers, so a
 * value means something only within its group: 2 is an arranged state, a plan source, a weekly
 * repeat or a cancelled agent in a detail result.
 */
package com.rentedex.apps.m1.calendar.parameters;

/**
 * 向HTTP请求传递的参数的值
 *
 */
public class MCalendarParamValueConstant {
	
	//--日程事件类型--
	public static final int C_iCalendarSignifyType_ImportantAndUrgent = 0; //-- 日程事件类型：重要紧急事件
	public static final int C_iCalendarSignifyType_UnimportantAndUrgent = 1; //-- 日程事件类型：不重要紧急事件
	public static final int C_iCalendarSignifyType_ImportantAndNotUrgent = 2; //-- 日程事件类型：重要不紧急事件
	public static final int C_iCalendarSignifyType_UnimportantAndNotUrgent = 3; //-- 日程事件类型：不重要不紧急事件
	
	//--日程事件状态--
	public static final int C_iCalendarState_Unarranged = 1; //-- 日程事件状态：未安排
	public static final int C_iCalendarState_Arranged = 2; //-- 日程事件状态：已安排
	public static final int C_iCalendarState_Doing = 3; //-- 日程事件状态：进行中
	public static final int C_iCalendarState_Completed = 4; //-- 日程事件状态：已办结
	
	//--日程事件资源类型--
	public static final int C_iCalendarSourceType_Collaboration = 1; //-- 日程事件资源类型：协同
	public static final int C_iCalendarSourceType_plan = 2; //-- 日程事件资源类型：计划
	public static final int C_iCalendarSourceType_event = 3; //-- 日程事件资源类型：日程事件
	public static final int C_iCalendarSourceType_doc = 19; //-- 日程事件资源类型：文档
	
	//--日程事件重复周期类型--
	public static final int C_iCalendarRepeatType_none = 0; //--日程事件重复周期：不重复        
	/**
	 * The event repeat codes and the reminder repeat codes further down agree only for 0 and 1;
	 * from 2 upward they mean different periods.
	 */
	public static final int C_iCalendarRepeatType_day = 1; //--日程事件重复周期：天重复
	public static final int C_iCalendarRepeatType_week = 2; //--日程事件重复周期：周重复
	public static final int C_iCalendarRepeatType_month = 3; //--日程事件重复周期：月重复
	public static final int C_iCalendarRepeatType_year = 4; //--日程事件重复周期：年重复
	
	//日历类型
	public static final String  C_sViewType_Day = "day";          //--日视图
    public static final String  C_sViewType_Week = "week";        //--周视图
    public static final String  C_sViewType_Month = "month";      //--月视图

    public static final  String C_sCalEventType_Event = "event"; //--事件
	public static final  String C_sCalEventType_Calendar = "calendar"; //--日程
	public static final  String C_sCalEventType_Meeting = "meeting"; //--会议
	public static final  String C_sCalEventType_Plan = "plan"; //--计划
	public static final  String C_sCalEventType_Task = "task"; //--任务
	public static final  String C_sCalEventType_EDoc = "edoc"; //--公文
	public static final  String C_sCalEventType_Collaboration = "collaboration"; //--协同
	
	//详细中删除还是取消代办
	public static final  int C_iGetCalEventDetailInfo_OK =0 ;          //--正常
	public static final  int C_iGetCalEventDetailInfo_DELETE = 1;         //--删除
	public static final  int C_iGetCalEventDetailInfo_CANCEL_AGENT =2;  //--取消代办
	
	//提醒重复周期                    
	public static final  int C_iRemindRepeat_Not = 0;	        //--提醒重复周期：不重复    
	public static final  int C_iRemindRepeat_Daily = 1;         //--提醒重复周期：天重复
	public static final  int C_iRemindRepeat_WeeklyOnDay = 2;   //每周几
	public static final  int C_iRemindRepeat_MonthlyOnDay = 3; //每月第几天
	/**
	 * Like MonthlyOnDay it is monthly, but it picks a weekday within a numbered week instead of a
	 * date number.
	 */
	public static final  int C_iRemindRepeat_MonthlyOnDayCount = 4; //每月第几个周的第几天
	/**
	 * Yearly and plain Weekly come last as 5 and 6, kept apart from WeeklyOnDay (2).
	 */
	public static final  int C_iRemindRepeat_Yearly=5;
	public static final  int C_iRemindRepeat_Weekly=6;
	
}
