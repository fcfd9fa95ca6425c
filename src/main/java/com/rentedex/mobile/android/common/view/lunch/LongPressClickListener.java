/*
 * Single-method callback interface that hands a View to longClick.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.view.View;

public interface LongPressClickListener {
	public void longClick(View v);
}
