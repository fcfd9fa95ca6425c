/*
 * Push settings for personal documents: the base module type plus one config item, which is null
 * until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MArchivePushConfig extends MPushConfigBase{
	/**
	 * 个人文档推送配置
	 */
	private MPushConfigItem archiveConfigItem;

	public MPushConfigItem getArchiveConfigItem() {
		return archiveConfigItem;
	}

	public void setArchiveConfigItem(MPushConfigItem archiveConfigItem) {
		this.archiveConfigItem = archiveConfigItem;
	}
	
	
}
