/*
 * Wraps the standard LinearLayout touch handling so that an IllegalArgumentException thrown while
 * intercepting or dispatching a touch event is caught. The event is then reported as not handled
 * instead of ending the app.
 */
package com.rentedex.mobile.android.model.uc.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 放大图片用的容器：多指缩放时系统可能因触点索引越界抛出异常，这里吞掉该异常，避免看图时崩溃
 */
public class MyLinearLayout extends LinearLayout {

	public MyLinearLayout(Context context) {
		super(context);
	}

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		try {
			return super.dispatchTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
