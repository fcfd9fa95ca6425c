/*
 * Radio button that never changes its own checked state. It gives up focus and clicks so the
 * enclosing row receives them, and the empty toggle stops performClick from flipping it.
 */
package com.rentedex.mobile.android.common.relatedForm.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * 列表项中的单选按钮：点击由整行处理，选中状态只由列表的当前选中项设置，自身不响应点击
 */
public class FormRadioButton extends RadioButton {

	public FormRadioButton(Context context) {
		super(context);
		init();
	}

	public FormRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FormRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(false);
		setClickable(false);
	}

	@Override
	public void toggle() {
		// 不自行切换，由 setChecked 设置
	}
}
