/*
 * Extends MPushConfigBase with one MPushConfigItem field, read and replaced through a plain getter
 * and setter.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MHrPushConfig extends MPushConfigBase {
	public MPushConfigItem getHrConfigItem() {
		return hrConfigItem;
	}
	
	public void setHrConfigItem(MPushConfigItem hrConfigItem) {
		this.hrConfigItem = hrConfigItem;
	}
	private MPushConfigItem hrConfigItem;
	
}
