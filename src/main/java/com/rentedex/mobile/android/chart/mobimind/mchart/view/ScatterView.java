/*
 * Scatter chart view that keeps the movable-line behaviour of its parent and only changes how each
 * data point is drawn, as a circle instead.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;

public class ScatterView extends MovableLineView {

	/**
	 * Constructor used when inflating the view from an xml layout.
	 */
	public ScatterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawPoint(Canvas canvas, PointF p, Paint paint) {
		// Each point becomes a circle of fixed radius 4 centred on its position, drawn with the
		// view's own mPaint.
		canvas.drawCircle(p.x, p.y, 4, mPaint);
	}
}
