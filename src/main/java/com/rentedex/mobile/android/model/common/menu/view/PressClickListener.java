/*
 * Single-method callback that hands the implementer a View through click.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.view.View;

public interface PressClickListener {

	void click(View view);

}
