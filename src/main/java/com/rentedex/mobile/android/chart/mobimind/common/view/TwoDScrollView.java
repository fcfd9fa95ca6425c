/*
 * Keeps the two-direction scroll container available under the chart package by subclassing the
 * shared view. It only forwards the three standard View constructors.
 */
package com.rentedex.mobile.android.chart.mobimind.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可横竖两个方向滚动的容器（滚动时回调 OnScrollChanged），沿用 model.common.view.TwoDScrollView
 */
public class TwoDScrollView extends com.rentedex.mobile.android.model.common.view.TwoDScrollView {

	public TwoDScrollView(Context context) {
		super(context);
	}

	/**
	 * This attrs constructor is the one Android layout inflation uses.
	 */
	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
