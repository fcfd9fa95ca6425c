/*
 * Holds four int task totals, each starting at 0, so an unset count reads as zero rather than
 * missing. The setters store any value, including negatives, without checks.
 */
package com.rentedex.apps.m1.task.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MTasksCount extends MBaseVO{

	private static final long serialVersionUID = -2465818777980737450L;

	//要办
    private int todayCount = 0;

    //进行中
    private int notCompleteCount = 0;

    //逾期
    private int extendedCount = 0;

    //全部
    private int allCount = 0;

	public int getTodayCount() {
		return todayCount;
	}

	public void setTodayCount(int todayCount) {
		this.todayCount = todayCount;
	}

	public int getNotCompleteCount() {
		return notCompleteCount;
	}

	public void setNotCompleteCount(int notCompleteCount) {
		this.notCompleteCount = notCompleteCount;
	}

	public int getExtendedCount() {
		return extendedCount;
	}

	public void setExtendedCount(int extendedCount) {
		this.extendedCount = extendedCount;
	}

	/**
	 * allCount is stored, not computed from the other three counts, so it can disagree with them.
	 */
	public int getAllCount() {
		return allCount;
	}

	public void setAllCount(int allCount) {
		this.allCount = allCount;
	}

}
