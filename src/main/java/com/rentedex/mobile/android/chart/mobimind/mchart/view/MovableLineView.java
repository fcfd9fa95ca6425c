/*
 * Line chart that differs from LineView only by setting the inherited mMovable flag.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.util.AttributeSet;

public class MovableLineView extends LineView {
	public MovableLineView(Context context, AttributeSet attr) {
		super(context, attr);
		mMovable = true;
	}
}
