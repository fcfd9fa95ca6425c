/*
 * Bean for one time-placed calendar entry of any kind: id, subject, time span, reminder lead, kind
 * string, importance, state string and attachment flag. The kind string decides how the id is
 * read, and its set of values is not enforced here.
 */
package com.rentedex.apps.m1.calendar.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Date;

/**
 * 按时间显示的日程条目（协同、公文、事件、会议、计划、任务）
 */
public class MTimeCalEvent extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 条目ID（协同/公文为 affairID）
	private long timeCalEventID;
	// 标题
	private String subject;
	// 开始时间
	private Date beginDate;
	// 结束时间
	private Date endDate;
	// 提前提醒（分钟）
	private long alarmDate;
	// 类型：collaboration、edoc、event、meeting、plan、task；"-10101" 为本地的空白占位
	private String type;
	// 重要程度
	private int signifyType;
	// 状态
	private String states;
	// 是否有附件
	private boolean hasAttachments;

	/**
	 * How the id is read depends on the type field, so compare ids only together with type.
	 */
	public long getTimeCalEventID() {
		return timeCalEventID;
	}

	public void setTimeCalEventID(long timeCalEventID) {
		this.timeCalEventID = timeCalEventID;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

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
	 * A long count rather than a Date, unlike the begin and end fields; 0 when never set.
	 */
	public long getAlarmDate() {
		return alarmDate;
	}

	public void setAlarmDate(long alarmDate) {
		this.alarmDate = alarmDate;
	}

	public String getType() {
		return type;
	}

	/**
	 * Accepts any string, including the local placeholder value; no check against the listed
	 * kinds.
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns 0 when never set; the range of importance codes is not checked.
	 */
	public int getSignifyType() {
		return signifyType;
	}

	public void setSignifyType(int signifyType) {
		this.signifyType = signifyType;
	}

	public String getStates() {
		return states;
	}

	public void setStates(String states) {
		this.states = states;
	}

	/**
	 * Because the getter uses an is-prefix on a has-named boolean, bean introspection reports the
	 * property as hasAttachments.
	 */
	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}
}
