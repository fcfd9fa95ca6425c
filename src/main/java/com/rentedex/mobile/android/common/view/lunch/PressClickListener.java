/*
 * Single-method callback interface that hands a View to click.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.view.View;

public interface PressClickListener {
	public void click(View v);
}
