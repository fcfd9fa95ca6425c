/*
 * Callback reporting that an item went from oldIndex to newIndex.
 */
package com.rentedex.mobile.android.model.common.menu.view;

public interface OnRearrangeListener  {
	public void onRearrange(int oldIndex, int newIndex);
}
