/*
 * Draws a line chart: each series becomes a polyline with one vertex per x-axis label, spaced
 * mInterval pixels apart and scaled with the y-axis settings of AxisView. setItems resets the
 * scroll offset, builds one range per label and at once reports the range under the view's center
 * to the listener. With that range it sends the index of the item holding the largest value there.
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

public class LineView extends AxisView {
	private double mStartX = 20;
	private double mSpacing = 0;

	private ChartPoint mCurrentPoint = null;
	private IRange mCurrentRange = null;

	public LineView(Context context, AttributeSet attr) {
		super(context, attr);
		// Fixed horizontal distance in pixels between consecutive labels.
		mInterval = 180;

		mXOffset = getStartX();
	}

	@Override
	protected double getStartX() {
		return mStartX;
	}

	@Override
	public void setXAxisValue(String[] v) {
		super.setXAxisValue(v);
	}

	@Override
	public void setItems(Collection<? extends ChartModel> points) {
		super.setItems(points);
		mXOffset = 30;
		initRanges();
		postListener();
	}

	@Override
	protected IRange newRange(int index) {
		// Range i is placed at i * mInterval, that is 0, 180, 360 and so on.
		return new RangeImpl(mXAxisValue[index], ((float) mInterval) * index,
				index, 20f);
	}

	@Override
	protected void onDrawChart(Canvas canvas) {
		super.drawAxisXY(mCanvas, 0, true);

		drawLine(mCanvas);

		super.onDrawChart(canvas);
	}

	/**
	 * Empty hook called once per vertex, for the first point directly and for each later one as a
	 * segment end; subclasses can override it to draw markers.
	 */
	protected void drawPoint(Canvas canvas, PointF p, Paint paint) {
	}

	private void drawLine(Canvas canvas) {
		if (mXAxisValue == null || mXAxisValue.length == 0)
			return;

		if (mItems == null || mItems.size() == 0)
			return;

		canvas.clipRect(new RectF(mMarginLeft + 10, 0, getWidth() - 10,
				getHeight()));

		double xVal = mInterval;
		double yVal = ((double) mHeight - mMarginTop - mMarginBottom + mYOffset)
				/ (mIntervalCount + 1);

		double y0 = mHeight - mMarginBottom + mYOffset - 0 / mIntervalValue
				* yVal + mYAxisRegionStart / mIntervalValue * yVal;

		canvas.drawLine(mMarginLeft, (float) y0, mWidth - mMarginRight,
				(float) y0, mPaint);

		for (int index = 0; index < mItems.size(); index++) {
			ChartScatter item = (ChartScatter) mItems.get(index);

			double[] values = item.getValue();

			mPaint.setColor(item.getColor());
			mPaint.setTextAlign(Paint.Align.LEFT);

			for (int i = 0; i < mXAxisValue.length; i++) {
				// Vertex i sits at mMarginLeft + i * 180 + mXOffset; with the offset 30 set in
				// setItems, the third label is 390 px right of the left margin.
				double x = mMarginLeft + i * xVal + mXOffset;
				double x2 = mMarginLeft + (i + 1) * xVal + mXOffset;
				double y = mHeight - mMarginBottom + mYOffset - values[i] / mIntervalValue
						* yVal + mYAxisRegionStart / mIntervalValue * yVal;

				if (i == 0)
					drawPoint(canvas, new PointF((float) x, (float) y), mPaint);

				// The last vertex starts no segment; it was already drawn as the end of the one
				// before.
				if (i < mXAxisValue.length - 1) {
					double y2 = mHeight - mMarginBottom + mYOffset - values[i + 1]
							/ mIntervalValue * yVal + mYAxisRegionStart
							/ mIntervalValue * yVal;

					// Segments use a 2 px stroke, and the width is put back to 1 afterwards
					// because mPaint is a field reused by later drawing.
					mPaint.setStrokeWidth(2);
					canvas.drawLine((float) x, (float) y, (float) x2,
							(float) y2, mPaint);
					mPaint.setStrokeWidth(1);
					drawPoint(canvas, new PointF((float) x2, (float) y2), mPaint);
				}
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
				mListener.onMoveEvent(this, null, -1);
			} else if (range != mCurrentRange) {
				mCurrentRange = range;
				mListener.onMoveEvent(this, range,
						getMaxPoint(range.getItems()));
			}
		}
	}

	/**
	 * Returns the index of the first largest value, since the strict comparison keeps the earlier
	 * point on ties; the list must not be empty, or list.get(0) throws.
	 */
	private int getMaxPoint(List<ChartPoint> list) {
		ChartPoint mp = list.get(0);

		for (int i = 1; i < list.size(); i++) {
			if (mp.getValue().doubleValue() < list.get(i).getValue()
					.doubleValue())
				mp = list.get(i);
		}

		return list.indexOf(mp);
	}

}
