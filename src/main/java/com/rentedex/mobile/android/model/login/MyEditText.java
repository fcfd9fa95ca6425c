/*
 * An EditText subclass that adds no behaviour; its three constructors only pass their arguments to
 * EditText.
 */
package com.rentedex.mobile.android.model.login;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 密码输入框(修改密码页面布局中使用)
 */
public class MyEditText extends EditText {

	public MyEditText(Context context) {
		super(context);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
