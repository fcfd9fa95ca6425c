/*
 * Single-method callback that hands the implementer a View through longClick.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.view.View;

public interface LongPressClickListener {

	void longClick(View view);

}
