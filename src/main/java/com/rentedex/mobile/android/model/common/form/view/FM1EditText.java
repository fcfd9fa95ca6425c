package com.rentedex.mobile.android.model.common.form.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rentedex.mobile.android.model.base.M1EditText;

/**
 * 表单追加文本用的带字数统计的输入框
 */
public class FM1EditText extends M1EditText {

	public FM1EditText(Context context) {
		super(context);
	}

	public FM1EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
