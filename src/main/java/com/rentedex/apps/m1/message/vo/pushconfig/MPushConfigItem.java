/*
 * One push setting row: a name plus three boolean flags read and written through plain accessors.
 */
package com.rentedex.apps.m1.message.vo.pushconfig;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 消息推送设置的一项
 */
public class MPushConfigItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 名称
	private String itemName;
	// 是否允许修改
	private boolean canModify;
	// 是否在手机桌面提示
	private boolean showHomeScreen;
	// 是否在消息中心显示
	private boolean showMessageCenter;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	/**
	 * Nothing here stops the two display setters from running when this is false; callers must
	 * check it first.
	 */
	public boolean isCanModify() {
		return canModify;
	}

	public void setCanModify(boolean canModify) {
		this.canModify = canModify;
	}

	/**
	 * Both display flags default to false until set.
	 */
	public boolean isShowHomeScreen() {
		return showHomeScreen;
	}

	public void setShowHomeScreen(boolean showHomeScreen) {
		this.showHomeScreen = showHomeScreen;
	}

	public boolean isShowMessageCenter() {
		return showMessageCenter;
	}

	public void setShowMessageCenter(boolean showMessageCenter) {
		this.showMessageCenter = showMessageCenter;
	}
}
