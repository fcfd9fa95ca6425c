/*
 * Holds string constants for task queries: sentinel values for filtering tasks by state, and
 * literal parameter key names. Every member is a public static final String, used through the
 * class name.
 */
package com.rentedex.apps.m1.task.parameters;

public class MTaskParamKeyConstant {

	//任务全部状态
	public static final String TASK_ALL_STATE = "-1";

	//任务未完成状态
	public static final String TASK_UNFINISHED_STATE = "-2";

	//任务逾期状态
	public static final String TASK_OVERDUE_STATE = "6";

	//今天的任务
	public static final String TASK_TODAY_STATE = "0";

	/**
	 * These are key names, not values: the string on the right is the key itself.
	 */
	public static final String TASK_INTEGER_STARTINDEX = "startIndex";
	public static final String TASK_INTEGER_SIZE = "size";

	/**
	 * Markers for creating versus editing a task, followed by key names for single task fields.
	 */
	public static final String TASK_NEW_TASK = "new";
	public static final String TASK_EDIT_TASK = "edit";
	public static final String TASK_STRING_TASKID = "taskId";
	public static final String TASK_STRING_TYPE = "type";
	public static final String TASK_STRING_STATUS = "status";
	public static final String TASK_STRING_STATE = "state";
	public static final String TASK_STRING_FINISHRATE = "finishrate";
}
