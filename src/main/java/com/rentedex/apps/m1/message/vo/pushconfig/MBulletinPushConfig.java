/*
 * Push settings for bulletins: the base module type plus one config item, which is null until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MBulletinPushConfig extends MPushConfigBase{
	
	private MPushConfigItem bulletinConfigItem;

	public MPushConfigItem getBulletinConfigItem() {
		return bulletinConfigItem;
	}

	public void setBulletinConfigItem(MPushConfigItem bulletinConfigItem) {
		this.bulletinConfigItem = bulletinConfigItem;
	}
	
	
}
