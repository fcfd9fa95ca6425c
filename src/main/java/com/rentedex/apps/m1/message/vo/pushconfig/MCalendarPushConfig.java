/*
 * Push settings for the calendar: the base module type plus one config item, which is null until
 * set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MCalendarPushConfig extends MPushConfigBase{
	private MPushConfigItem calendarConfigItem;

	public MPushConfigItem getCalendarConfigItem() {
		return calendarConfigItem;
	}

	public void setCalendarConfigItem(MPushConfigItem calendarConfigItem) {
		this.calendarConfigItem = calendarConfigItem;
	}
}
