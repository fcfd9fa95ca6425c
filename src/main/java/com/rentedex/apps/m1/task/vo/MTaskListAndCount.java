/*
 * Pairs a list of task items with an MTasksCount of task totals by state. It only stores the two
 * references, and both are null until set.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MTaskListAndCount extends MBaseVO{

	private static final long serialVersionUID = 794095991984809997L;

	private List<MTasksListBO> mTasksListBO;

    private MTasksCount mTasksCount;

	public List<MTasksListBO> getmTasksListBO() {
		return mTasksListBO;
	}

	public void setmTasksListBO(List<MTasksListBO> mTasksListBO) {
		this.mTasksListBO = mTasksListBO;
	}

	public MTasksCount getmTasksCount() {
		return mTasksCount;
	}

	public void setmTasksCount(MTasksCount mTasksCount) {
		this.mTasksCount = mTasksCount;
	}


}
