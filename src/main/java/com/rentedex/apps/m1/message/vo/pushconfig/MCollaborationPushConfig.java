/*
 * Collaboration push settings, split into three config items by importance: general, important and
 * very important. They sit on top of the base module type. Each item is independent and null until
 * set, and the form config subclass inherits all three.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MCollaborationPushConfig extends MPushConfigBase{

	/**
	 * 一般推送配置
	 */
	private MPushConfigItem general;
	/**
	 * 重要推送配置
	 */
	private MPushConfigItem important;
	/**
	 * 非常重要推送配置
	 */
	private MPushConfigItem veryImportant;
	
	public MPushConfigItem getGeneral() {
		return general;
	}
	public void setGeneral(MPushConfigItem general) {
		this.general = general;
	}
	public MPushConfigItem getImportant() {
		return important;
	}
	public void setImportant(MPushConfigItem important) {
		this.important = important;
	}
	public MPushConfigItem getVeryImportant() {
		return veryImportant;
	}
	public void setVeryImportant(MPushConfigItem veryImportant) {
		this.veryImportant = veryImportant;
	}
	
}
