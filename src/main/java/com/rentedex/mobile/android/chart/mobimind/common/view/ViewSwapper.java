/*
 * ViewFlipper that draws a row of page indicator dots beneath its children. The constructor adds
 * 32 to the bottom padding to leave room for the dots. drawDots runs from both dispatchDraw and
 * onDraw, and attaching or laying out posts an invalidate so the dots are redrawn for the current
 * size and displayed child. showNext and showPrevious only call the superclass.
 */
package com.rentedex.mobile.android.chart.mobimind.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class ViewSwapper extends ViewFlipper {

	public ViewSwapper(Context context, AttributeSet attrs) {
		super(context, attrs);

		int left = getPaddingLeft();
		int top = getPaddingTop();
		int right = getPaddingRight();
		int bottom = getPaddingBottom();

		// Reserve room at the bottom for the page indicator dots
		int increase = 2 + 30;
		bottom += increase;
		setPadding(left, top, right, bottom);
	}

	// Draws one dot per child and highlights the displayed one
	private void drawDots(Canvas canvas) {
		final int count = getChildCount();
		if (count == 0)
			return;

		final int current = getDisplayedChild();

		Paint mPaint = new Paint();
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);

		mPaint.setColor(0x88888888);
		int dRadius = 5;
		int diameter = dRadius * 2;
		// Dot centers are 20 apart, a gap of 10 plus the diameter of 10. With 3 children, all is
		// 60, so on a 300-wide view the centers fall at 120, 140 and 160.
		int increase = 10 + diameter;
		int all = count * increase;
		int left = getWidth() / 2 - all / 2;
		// Dot centers sit 12 above the bottom edge, inside the padding reserved by the
		// constructor.
		int top = getHeight() - (diameter + 2);
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * increase, top, dRadius, mPaint);
		}

		mPaint.setColor(0xFFFFFFFF);

		// The current dot is drawn in white with radius 7, on top of the grey radius-5 dot at the
		// same center.
		int dCurrentRadius = 7;
		int left1 = current * increase + left;
		int top1 = top;
		canvas.drawCircle(left1, top1, dCurrentRadius, mPaint);
	}

	@Override
	public void showNext() {
		super.showNext();
	}

	@Override
	public void showPrevious() {
		super.showPrevious();
	}

	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		drawDots(canvas);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawDots(canvas);
	}

	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postInvalidate();
	}

	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		postInvalidate();
	}
}
