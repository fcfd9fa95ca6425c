/*
 * Task result whose fields start with defaults: no match found, a successful result, an empty
 * reason, task type 2, flow state "R" and an empty handle. Callers overwrite only what differs
 * through the setters.
 */
package com.rentedex.apps.m1.dee.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MFormDevTaskResult extends MBaseVO {
	private boolean taskExists = false;//有无筛选条件匹配
	private boolean resultState = true;//task 执行结果状态
	/**
	 * Empty rather than null at first, so readers can use the reason without a null check unless a
	 * setter passes null.
	 */
	private String resultReason = "";//task 执行失败原因
	/**
	 * The setter accepts any int; the codes listed beside it are not checked here.
	 */
	private int taskType = 2;//task 类型 1-筛选 2-校验 3-赋值
	/**
	 * Defaults to "R"; the setter accepts any string, including null.
	 */
	private String flowState = "R";
	private String taskHandle = "";
	public boolean isResultState() {
		return resultState;
	}
	public void setResultState(boolean resultState) {
		this.resultState = resultState;
	}
	public String getResultReason() {
		return resultReason;
	}
	public void setResultReason(String resultReason) {
		this.resultReason = resultReason;
	}
	public int getTaskType() {
		return taskType;
	}
	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}
	public boolean isTaskExists() {
		return taskExists;
	}
	public void setTaskExists(boolean taskExists) {
		this.taskExists = taskExists;
	}
	public String getFlowState() {
		return flowState;
	}
	public void setFlowState(String flowState) {
		this.flowState = flowState;
	}
	public String getTaskHandle() {
		return taskHandle;
	}
	public void setTaskHandle(String taskHandle) {
		this.taskHandle = taskHandle;
	}
	
}
