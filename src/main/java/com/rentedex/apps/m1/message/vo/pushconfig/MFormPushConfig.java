/*
 * Form push settings: inherits the three importance-level items from the collaboration config and
 * adds a separate supervise item.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MFormPushConfig extends MCollaborationPushConfig{
	
	/**
	 * 流程督办提醒
	 */
	private MPushConfigItem supervise;

	public MPushConfigItem getSupervise() {
		return supervise;
	}

	public void setSupervise(MPushConfigItem supervise) {
		this.supervise = supervise;
	}
	
}
