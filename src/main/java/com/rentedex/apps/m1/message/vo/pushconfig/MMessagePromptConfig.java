/*
 * Settings for how a received message is announced: whether messages are received, voice and
 * vibrate reminders, and a start and end time for pushes. The three switches are nullable Integer
 * values, not booleans, so null means not set and the meaning of other values is left to callers.
 * The start and end times are plain strings that nothing here parses, orders or checks against
 * each other.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 接收消息后提示相关配置
 */
public class MMessagePromptConfig extends MBaseVO{
	//是否接收
	private Integer recevieMessage;
	//声音提示
	private Integer voiceReminder;
	//震动提示
	private Integer vibrateReminder;
	//开始接收时间
	private String startPushTime;
	//接收截止时间
	private String endPushTime;
	
	public Integer getRecevieMessage() {
		return recevieMessage;
	}
	public void setRecevieMessage(Integer recevieMessage) {
		this.recevieMessage = recevieMessage;
	}
	public Integer getVoiceReminder() {
		return voiceReminder;
	}
	public void setVoiceReminder(Integer voiceReminder) {
		this.voiceReminder = voiceReminder;
	}
	public Integer getVibrateReminder() {
		return vibrateReminder;
	}
	public void setVibrateReminder(Integer vibrateReminder) {
		this.vibrateReminder = vibrateReminder;
	}
	public String getStartPushTime() {
		return startPushTime;
	}
	public void setStartPushTime(String startPushTime) {
		this.startPushTime = startPushTime;
	}
	public String getEndPushTime() {
		return endPushTime;
	}
	public void setEndPushTime(String endPushTime) {
		this.endPushTime = endPushTime;
	}
	
}
