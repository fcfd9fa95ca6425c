/*
 * Single callback interface receiving a View through onItemLongPress.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.view.View;

public interface OnLunchItemLongPressListener {
	public void onItemLongPress(View v);
}
