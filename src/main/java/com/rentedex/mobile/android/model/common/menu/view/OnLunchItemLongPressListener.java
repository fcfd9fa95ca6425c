package com.rentedex.mobile.android.model.common.menu.view;

import android.view.View;

/**流燃的长按接口
 */
public interface OnLunchItemLongPressListener {

	/** 流焰长按
	 * @param view
	 */
	void onItemLongPress(View view);
}
