/*
 * Callback for an item click carrying an Entity, plus argument-less start and stop long-press
 * signals.
 */
package com.rentedex.mobile.android.model.common.menu.view;

public interface OnItemCilickListener {
	/**
	 * 点击
	 * @param entity
	 */
	void itemClick(Entity entity);
	void startLongPress();
	void stopLongPress();
}
