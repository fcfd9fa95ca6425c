/*
 * Adds a single MPushConfigItem, under the generic name configItem, to MPushConfigBase; it stays
 * null until setConfigItem is called.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

/**
 *调查信息类
 */
public class MInquiryPushConfig extends MPushConfigBase {
	
	public MPushConfigItem getConfigItem() {
    	return configItem;
    }
	
	public void setConfigItem(MPushConfigItem configItem) {
    	this.configItem = configItem;
    }
	
	private MPushConfigItem configItem;
	
}
