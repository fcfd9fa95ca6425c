/*
 * Adds one method to the shared M1WebView that turns focusability on or off and moves focus to
 * match.
 */
package com.rentedex.mobile.android.model.cmp.changeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 服务群（CMP）页面使用的WebView，可由页面设置焦点状态
 */
public class M1WebView extends com.rentedex.mobile.android.model.common.content.view.M1WebView {

	public M1WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public M1WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public M1WebView(Context context) {
		super(context);
	}

	/**
	 * 设置WebView是否可获得焦点（可获得时请求焦点，以便弹出输入法）
	 */
	public void setFouces(boolean focus) {
		// Both flags are set before requestFocus because that call only succeeds on a focusable
		// view, and touch input needs focusable-in-touch-mode as well.
		setFocusable(focus);
		setFocusableInTouchMode(focus);
		if (focus) {
			requestFocus();
		} else {
			clearFocus();
		}
	}
}
