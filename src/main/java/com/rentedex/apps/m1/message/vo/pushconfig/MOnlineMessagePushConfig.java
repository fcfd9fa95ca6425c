/*
 * Push settings for online messages, with separate config items for personal and group messages on
 * top of the base module type; either item may be null until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MOnlineMessagePushConfig extends MPushConfigBase{
	
	/**
	 * 个人在线消息推送
	 */
	private MPushConfigItem personalOnlineMessage;
	/**
	 * 群组在线消息推送
	 */
	private MPushConfigItem groupOnlineMessage;
	public MPushConfigItem getPersonalOnlineMessage() {
		return personalOnlineMessage;
	}
	public void setPersonalOnlineMessage(MPushConfigItem personalOnlineMessage) {
		this.personalOnlineMessage = personalOnlineMessage;
	}
	public MPushConfigItem getGroupOnlineMessage() {
		return groupOnlineMessage;
	}
	public void setGroupOnlineMessage(MPushConfigItem groupOnlineMessage) {
		this.groupOnlineMessage = groupOnlineMessage;
	}
	
	
}
