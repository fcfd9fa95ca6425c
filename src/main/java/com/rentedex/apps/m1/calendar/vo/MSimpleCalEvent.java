/*
 * Minimal calendar event bean: an event id plus begin and end times.
 */
package com.rentedex.apps.m1.calendar.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 简单日程事件
 */
public class MSimpleCalEvent extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 日程事件ID
	private long calEventId;
	// 开始时间
	private Date beginDate;
	// 结束时间
	private Date endDate;

	/**
	 * Nothing checks that begin precedes end, and either time may be null.
	 */
	public Date getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(Date beginDate) {
		this.beginDate = beginDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Returns 0 when never set.
	 */
	public long getCalEventId() {
		return calEventId;
	}

	public void setCalEventId(long calEventId) {
		this.calEventId = calEventId;
	}
}
