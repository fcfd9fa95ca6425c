/*
 * A CheckBox whose toggle does nothing, so taps never change it and only setChecked from code
 * does.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 只显示勾选状态的CheckBox：点击不改变状态，由代码setChecked
 */
public class UnableCheckBox extends CheckBox {

	public UnableCheckBox(Context context) {
		super(context);
	}

	public UnableCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void toggle() {
	}
}
