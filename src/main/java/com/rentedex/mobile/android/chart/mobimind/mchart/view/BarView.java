/*
 * Draws a grouped bar chart: for each x-axis label it places one bar per series side by side,
 * scaled with the y-axis settings kept by AxisView. setItems must run after setXAxisValue, because
 * it sizes each category from the series count and builds one range per label through newRange.
 * Drawing and selection share one geometry, so postListener can map the view's horizontal center
 * back to a category and a bar inside it.
 */
package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.rentedex.mobile.android.chart.mobimind.mchart.AxisView;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartModel;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartScatter;

import java.util.Collection;
import java.util.List;

public class BarView extends AxisView {
	protected double mBarWidth = 25;
	protected double mSpacing = 35;

	private ChartPoint mCurrentPoint = null;
	private IRange mCurrentRange = null;

	public BarView(Context context, AttributeSet attr) {
		super(context, attr);
		mXOffset = getStartX();
	}

	@Override
	public void setXAxisValue(String[] v) {
		super.setXAxisValue(v);
	}

	@Override
	public void setItems(Collection<? extends ChartModel> points) {
		super.setItems(points);
		// A category slot is the whole group plus spacing; with 3 series, 3 * 25 + 35 = 110 px,
		// and the starting offset of 55 centers the first group in its slot.
		mInterval = mItems.size() * mBarWidth + mSpacing;
		mXOffset = mInterval / 2;
		initRanges();
		postListener();
	}

	@Override
	protected IRange newRange(int index) {
		// The range spans exactly the bars of one group, so getCurrentBar can step through it in
		// mBarWidth increments.
		return new RangeImpl(mXAxisValue[index], 10 + ((float) index)
				* ((float) mInterval), index, ((float) mBarWidth)
				* mItems.size());
	}

	@Override
	protected void onDrawChart(Canvas canvas) {
		super.drawAxisXY(mCanvas, 0, true);
		drawBar(mCanvas);
		super.onDrawChart(canvas);
	}

	private void drawBar(Canvas canvas) {

		if (mXAxisValue == null || mXAxisValue.length == 0)
			return;

		if (mItems == null || mItems.size() == 0)
			return;

		canvas.clipRect(new RectF(mMarginLeft + 10, 0, getWidth() - 10,
				getHeight()));

		double xVal = mInterval;
		// Pixels per y-axis step; a value v lands (v - mYAxisRegionStart) / mIntervalValue steps
		// above the bottom margin, so y0 is where zero sits and each bar grows from it.
		double yVal = ((double) mHeight - mMarginTop - mMarginBottom + mYOffset)
				/ (mIntervalCount + 1);

		double barWidth = mBarWidth;

		double y0 = mHeight - mMarginBottom + mYOffset - 0 / mIntervalValue
				* yVal + mYAxisRegionStart / mIntervalValue * yVal;

		canvas.drawLine(mMarginLeft, (float) y0, mWidth - mMarginRight,
				(float) y0, mPaint);

		for (int index = 0; index < mItems.size(); index++) {
			ChartScatter item = (ChartScatter) mItems.get(index);
			mPaint.setColor(item.getColor());
			mPaint.setTextAlign(Paint.Align.LEFT);

			double[] values = item.getValue();

			for (int i = 0; i < mXAxisValue.length; i++) {
				// With 3 series, 25 px bars, a 110 px slot and offset 55, the bar of series 1 in
				// category 2 starts at mMarginLeft + 220 - 37.5 + 25 + 55 + 10.
				double x = mMarginLeft + i * xVal - mItems.size() * barWidth
						/ 2.0 + index * barWidth + mXOffset + 10;
				double y = mHeight - mMarginBottom + mYOffset - values[i]
						/ mIntervalValue * yVal + mYAxisRegionStart
						/ mIntervalValue * yVal;
				double x2 = x + barWidth;
				double y2 = y0;

				canvas.drawRect((float) x, (float) y, (float) x2, (float) y2,
						mPaint);
			}

		}
	}

	@Override
	protected void onPostListener(PointF posLT, PointF posRB) {
		super.onPostListener(posLT, posRB);
		postListener();
	}

	private void postListener() {
		if (mListener != null) {
			float centerX = (getWidth() / 2 - mMarginLeft) - (float) mXOffset;

			IRange range = getCurrentRange(centerX);

			if (range == null) {
				mCurrentRange = null;
				mCurrentPoint = null;
				mListener.onMoveEvent(this, range, -1);
			} else {
				mCurrentRange = range;

				// Drawn groups begin half a group left of the range's x, so shifting the center by
				// half the group width lines it up with the range's bar slots.
				float halfGroupWidth = ((float) mBarWidth) * mItems.size() / 2;

				ChartPoint point = getCurrentBar(range, centerX + halfGroupWidth);

				// The listener hears only when the bar under the center changes; a position
				// between bars keeps the previous selection.
				if (point != null && point != mCurrentPoint) {
					mCurrentPoint = point;
					mListener.onMoveEvent(this, range, range.getItems()
							.indexOf(point));
				}
			}
		}
	}

	private ChartPoint getCurrentBar(IRange range, float xPos) {
		float x0 = range.getX();

		List<ChartPoint> list = range.getItems();

		for (int i = 0; i < list.size(); i++) {
			double xs = x0 + i * mBarWidth;
			double xe = xs + mBarWidth;

			if (xs <= xPos && xPos < xe) {
				return list.get(i);
			}
		}

		return null;
	}

}
