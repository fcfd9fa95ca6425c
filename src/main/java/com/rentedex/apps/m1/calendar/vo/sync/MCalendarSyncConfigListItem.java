/*
 * Bean for one calendar sync setting, carrying only an on/off flag.
 */
package com.rentedex.apps.m1.calendar.vo.sync;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 日程同步设置的一项
 */
public class MCalendarSyncConfigListItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 是否同步
	private boolean syncFlag;

	/**
	 * False until set, so an unpopulated item reads as not synced.
	 */
	public boolean isSyncFlag() {
		return syncFlag;
	}

	public void setSyncFlag(boolean syncFlag) {
		this.syncFlag = syncFlag;
	}
}
