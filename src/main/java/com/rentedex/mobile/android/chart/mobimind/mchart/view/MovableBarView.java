/*
 * Bar chart that differs from BarView only by setting the inherited mMovable flag.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.util.AttributeSet;

public class MovableBarView extends BarView {
	public MovableBarView(Context context, AttributeSet attr) {
		super(context, attr);
		mMovable = true;
	}
}
