/*
 * Backward-compatible MotionEvent helper.
 */
package com.rentedex.mobile.android.model.common.content.view.drag;

import android.view.MotionEvent;

/**
 * MotionEvent的兼容方法
 */
public class MotionEventCompat {

	/**
	 * 去掉触点下标后的动作
	 */
	public static int getActionMasked(MotionEvent event) {
		// Strips the pointer-index bits: a second finger going down, reported as 0x0105, becomes
		// ACTION_POINTER_DOWN (5).
		return event.getAction() & MotionEvent.ACTION_MASK;
	}

}
