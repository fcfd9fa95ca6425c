/*
 * Casts an untyped scroller to OverScroller and returns its current velocity.
 */
package com.rentedex.mobile.android.model.common.content.view.drag;

import android.widget.OverScroller;

class ScrollerCompatIcs {
	public static float getCurrVelocity(Object scroller) {
		return ((OverScroller) scroller).getCurrVelocity();
	}
}
