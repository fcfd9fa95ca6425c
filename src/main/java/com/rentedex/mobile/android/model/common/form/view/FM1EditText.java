/*
 * Overrides the base class's getTextLength so the text is counted by
 * AppendTextControl.getTextLength on its string form; both constructors simply pass through to
 * M1EditText.
 */
package com.rentedex.mobile.android.model.common.form.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rentedex.mobile.android.model.base.M1EditText;
import com.rentedex.mobile.android.model.common.form.excontrols.controls.AppendTextControl;

/**
 * 表单追加文本用的带字数统计的输入框，按表单的算法计数（AppendTextControl.getTextLength）
 */
public class FM1EditText extends M1EditText {

	public FM1EditText(Context context) {
		super(context);
	}

	public FM1EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getTextLength(CharSequence text) {
		return AppendTextControl.getTextLength(text.toString());
	}
}
