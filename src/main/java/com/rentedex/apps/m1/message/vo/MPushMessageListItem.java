/*
 * Serializable wrapper for a pushed message. It holds a message list item and a push operate item,
 * each null until set, plus an int category that reads 0 until set.
 */
package com.rentedex.apps.m1.message.vo;

import java.io.Serializable;

public class MPushMessageListItem implements Serializable {

    private static final long serialVersionUID = -6793056190142890064L;
	
    private MMessageListItem messageItem;
    /**
     * Nothing here ties the category to which item is filled; either or both items may be null.
     */
    private int messageCategory;
	private MPushOperateMessageListItem pushMessageItem;

	public MMessageListItem getMessageItem() {
		return messageItem;
	}

	public void setMessageItem(MMessageListItem messageItem) {
		this.messageItem = messageItem;
	}

	public int getMessageCategory() {
		return messageCategory;
	}

	public void setMessageCategory(int messageCategory) {
		this.messageCategory = messageCategory;
	}

	public MPushOperateMessageListItem getPushMessageItem() {
		return pushMessageItem;
	}

	public void setPushMessageItem(MPushOperateMessageListItem pushMessageItem) {
		this.pushMessageItem = pushMessageItem;
	}
	
	
	

}
