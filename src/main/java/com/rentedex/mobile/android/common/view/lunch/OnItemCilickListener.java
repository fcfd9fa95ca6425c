/*
 * Callbacks for an item click carrying its Entity, plus long-press start and stop.
 */
package com.rentedex.mobile.android.common.view.lunch;

public interface OnItemCilickListener {
	public void itemClick(Entity entity);
	
	public void startLongPress();
	
	public void stopLongPress();
}
