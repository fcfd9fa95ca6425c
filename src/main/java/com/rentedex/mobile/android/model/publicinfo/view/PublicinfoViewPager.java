package com.rentedex.mobile.android.model.publicinfo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 标签页内容的ViewPager：页面只由标签（setCurrentItem）切换，不响应左右滑动。The screens that use
 * it keep their tab highlight in step only through their own clicks and set no page listener, so a
 * swipe would leave tab and page apart.
 */
public class PublicinfoViewPager extends ViewPager {

	public PublicinfoViewPager(Context context) {
		super(context);
	}

	public PublicinfoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Touches always go on to the page's own views (lists, buttons).
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
