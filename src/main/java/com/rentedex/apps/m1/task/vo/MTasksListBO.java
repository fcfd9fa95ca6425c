/*
 * Describes one status group of a task list: the status ID, the group's label, a task count and
 * the list of items in that group.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 任务列表的一组（按状态分组）
 */
public class MTasksListBO extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 分组的状态ID
	private long stateId;
	// 分组名称
	private String name;
	// 任务数
	private int count;
	// 组内的任务
	private List<MTasksListItem> suffixList;

	public long getStateId() {
		return stateId;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	/**
	 * The count is set on its own and is never worked out from suffixList, so it can differ from
	 * the list's size.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public List<MTasksListItem> getSuffixList() {
		return suffixList;
	}

	/**
	 * The list is kept by reference, so later changes the caller makes to it show through
	 * getSuffixList.
	 */
	public void setSuffixList(List<MTasksListItem> suffixList) {
		this.suffixList = suffixList;
	}
}
