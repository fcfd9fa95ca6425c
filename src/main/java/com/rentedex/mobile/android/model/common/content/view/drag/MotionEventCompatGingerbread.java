/*
 * Reads a MotionEvent's input source flags through the platform getter.
 */
package com.rentedex.mobile.android.model.common.content.view.drag;

import android.view.MotionEvent;

class MotionEventCompatGingerbread {
	public static int getSource(MotionEvent event) {
		return event.getSource();
	}
}
