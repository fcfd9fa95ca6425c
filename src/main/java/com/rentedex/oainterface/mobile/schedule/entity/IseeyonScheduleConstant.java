/*
 * Defines integer codes for schedule entries, grouped by field: event kind, the source of a
 * personal event, reminder status, importance quadrant, priority, schedule type, schedule state,
 * work nature and share level. Each group is numbered on its own, so the same number recurs across
 * groups (1 is both a private event and a folder source), and a code only has meaning next to the
 * field it describes. Being an interface, its fields are implicitly public static final, and a
 * class that implements it can use the names unqualified.
 */
package com.rentedex.oainterface.mobile.schedule.entity;

/**
 * Source codes run 1 to 14 with file at 0. The all-work state is -1, outside the 1 to 4 range of
 * the other states. Neither clashes with a neighbouring code in its own group.
 */
public interface IseeyonScheduleConstant {
	/**
	 * 个人事件
	 */
	public static final int C_iType_Private = 1;
	/**
	 * 共享事件
	 */
	public static final int C_iType_Shared = 2;
	/**
	 * 个人事件来源分类:文件夹
	 */
	public static final int C_iScheduleSourceType_Folder = 1;
	/**
	 * 个人事件来源分类:流程
	 */
	public static final int C_iScheduleSourceType_Flow = 2;
	/**
	 * 个人事件来源分类:链接
	 */
	public static final int C_iScheduleSourceType_Link = 3;
	/**
	 * 个人事件来源分类:计划
	 */
	public static final int C_iScheduleSourceType_Plan = 4;
	/**
	 * 个人事件来源分类:公文
	 */
	public static final int C_iScheduleSourceType_Document  = 5;
	/**
	 * 个人事件来源分类:公告
	 */
	public static final int C_iScheduleSourceType_Bulletin = 6;
	/**
	 * 个人事件来源分类:讨论
	 */
	public static final int C_iScheduleSourceType_Discussion  = 7;
	/**
	 * 个人事件来源分类:调查
	 */
	public static final int C_iScheduleSourceType_Survey  = 8;
	/**
	 * 个人事件来源分类:自己安排
	 */
	public static final int C_iScheduleSourceType_ArrangeBySelf    = 9;
	/**
	 * 个人事件来源分类:其他人委托
	 */
	public static final int C_iScheduleSourceType_EntrustByOther = 10;
	/**
	 * 个人事件来源分类:领导安排
	 */
	public static final int C_iScheduleSourceType_ArrangeByDirector = 11;
	/**
	 * 个人事件来源分类:助手安排
	 */
	public static final int C_iScheduleSourceType_ArrangeByAssistant = 12;
	/**
	 * 个人事件来源分类:会议
	 */
	public static final int C_iScheduleSourceType_Conference  = 13;
	/**
	 * 文件:文件
	 */
	public static final int C_iScheduleSourceType_File = 0;
	/**
	 * 个人事件来源分类:公务
	 */
	public static final int C_iScheduleSourceType_Business = 14;
	/**
	 * 待提醒
	 */
	public static final int C_iRemindSituation_NotToRemind = 0;
	/**
	 * 已提醒
	 */
	public static final int C_iRemindSituation_Reminded = 1;
	/**
	 * 日程开始时阻拦提醒
	 */
	public static final int C_iRemindSituation_RemindOnTime = 2;
	/**
	 * 不提醒
	 */
	public static final int C_iRemindSituation_UnRemind = 3;
	/**
	 * 待办事项：即紧急也重要
	 */
	public static final int C_iImportLevel_ImportAndUrgent = 1;
	/**
	 * 待办事项：紧急不重要
	 */
	public static final int C_iImportLevel_UnImportAndUrgent = 2;
	/**
	 * 待办事项：重要不紧急
	 */
	public static final int C_iImportLevel_ImportAndUnurgent = 3;
	/**
	 * 待办事项：既不紧急也不重要
	 */
	public static final int C_iImportLevel_UnImportAndUnurgent = 4;
	/**
	 * 优先级
	 */
	public static final int C_iPriorLevel_Low = 1;
	/**
	 * Priority rises with the number: Low 1, Mid 2, High 3. Plain integer comparison therefore
	 * orders priorities from low to high.
	 */
	public static final int C_iPriorLevel_Mid = 2;
	public static final int C_iPriorLevel_High = 3;
	/**
	 * 共享的日程类型
	 */
	/**
	 * 安排的
	 */
	public static final int C_iScheduleType_Arranged = 3;
	/**
	 * 自言自语的
	 */
	public static final int C_iScheduleType_SelfVerb = 1;
	/**
	 * 自己安排的
	 */
	public static final int C_iScheduleType_Arrang = 2;
	/**
	 * 被委托的
	 */
	public static final int C_iScheduleType_Entrust = 4;
	/**
	 * 被托办的
	 */
	public static final int C_iScheduleType_Commissioned = 5;
	/**
	 * 全部工作
	 */
	public static final int C_iScheduleState_All = -1;
	/**
	 * 待安排的
	 */
	public static final int C_iScheduleState_Arranging = 1;
	/**
	 * 已安排的
	 */
	public static final int C_iScheduleState_Arranged = 2;
	/**
	 * 执行中的
	 */
	public static final int C_iScheduleState_Doing = 3;
	/**
	 * 已完结的
	 */
	public static final int C_iScheduleState_Done = 4;
	/**
	 * 事件的工作性质
	 */
	public static final int C_iWorkType_Self = 1;
	/**
	 * Work types run 1 to 3 with no zero, so an int field left at its default 0 matches none of
	 * them.
	 */
	public static final int C_iWorkType_Supervise = 2;
	public static final int C_iWorkType_Assistant = 3;
	/**
	 * 公开级别
	 */
	public static final int C_iShareType_Personal = 1;
	/**
	 * Share levels run 1 to 6 with Personal at 1, so 0 is not a valid level. The codes from 3 up
	 * each name the group the entry is shared with.
	 */
	public static final int C_iShareType_Public = 2;
	public static final int C_iShareType_ShareToSuperior = 3;
	public static final int C_iShareType_ShareToSubordinate = 4;
	public static final int C_iShareType_ShareToDepartment = 5;
	public static final int C_iShareType_ShareToProject = 6;	
}
