/*
 * Groups a user's message prompt settings and push settings into one object; either part may be
 * null until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 消息和推送配置
 */
public class MMessageConfig extends MBaseVO {
	//消息提示设置
	private MMessagePromptConfig promptConfig;
	//推送设置
	private MUserMessagePushConfig mUserMessagePushConfig;
	
	public MMessagePromptConfig getPromptConfig() {
		return promptConfig;
	}
	public void setPromptConfig(MMessagePromptConfig promptConfig) {
		this.promptConfig = promptConfig;
	}
	/**
	 * The getter and setter keep the field's lowercase m after get and set, and reflection-based
	 * mapping derives the property name from these method names.
	 */
	public MUserMessagePushConfig getmUserMessagePushConfig() {
		return mUserMessagePushConfig;
	}
	public void setmUserMessagePushConfig(
			MUserMessagePushConfig mUserMessagePushConfig) {
		this.mUserMessagePushConfig = mUserMessagePushConfig;
	}
}
