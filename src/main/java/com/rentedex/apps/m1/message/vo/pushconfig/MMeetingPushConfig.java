/*
 * Push settings for meetings: the base module type plus one config item, which is null until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MMeetingPushConfig extends MPushConfigBase{
	
	private MPushConfigItem meetingConfigItem;

	public MPushConfigItem getMeetingConfigItem() {
		return meetingConfigItem;
	}

	public void setMeetingConfigItem(MPushConfigItem meetingConfigItem) {
		this.meetingConfigItem = meetingConfigItem;
	}
	
}
