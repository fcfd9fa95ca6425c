/*
 * Push settings for news: the base module type plus one config item, which is null until set.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

public class MNewsPushConfig extends MPushConfigBase{
	
	private MPushConfigItem newsConfigItem;

	public MPushConfigItem getNewsConfigItem() {
		return newsConfigItem;
	}

	public void setNewsConfigItem(MPushConfigItem newsConfigItem) {
		this.newsConfigItem = newsConfigItem;
	}
	
}
