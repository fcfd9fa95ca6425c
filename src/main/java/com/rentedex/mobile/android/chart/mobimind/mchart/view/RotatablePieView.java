package com.rentedex.mobile.android.chart.mobimind.mchart.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentedex.mobile.android.chart.mobimind.mchart.ChartModel;
import com.rentedex.mobile.android.chart.mobimind.mchart.ChartPoint;

import java.util.Collection;
import java.util.Timer;

/**
 * Pie view that turns under a one-finger drag and tells a listener whenever a different sector
 * reaches the current position.
 */
public class RotatablePieView extends PieView {

	/**
	 * Old point position.
	 */
	protected PointF mOldPoint = new PointF();

	/**
	 * New point position.
	 */
	protected PointF mNewPoint = new PointF();

	/**
	 * Constructor used when inflating the view from an xml layout.
	 */
	public RotatablePieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**************************************************************************/
	//                               Public
	/**************************************************************************/

	/**
	 * Set the listener to receive pie events
	 * 
	 * @param listener
	 *            the listener to receive events
	 */
	public void setOnPieChartListener(OnPieChartListener listener) {
		this.mPieChartListener = listener;
	}

	/**
	 * Assign sets of items to the pie and notify the listener if the current
	 * sector has changed.
	 * 
	 * @param items
	 *            models to be passed
	 */
	@Override
	public void setItems(Collection<? extends ChartModel> items) {
		super.setItems(items);
		// A zero sum would make the share a division by zero, so no event is sent.
		if (mSum != 0) {
			ISector sector = mPie.getCurrentSector();
			if (sector != null && !sector.equals(mSector)) {
				mSector = sector;
				// The listener gets a clone, not the sector's own point, and a share such as 25 of
				// a sum of 100 gives 0.25.
				ChartPoint point = sector.getPoint().clone();
				onPostListener(point, point.getValue() / mSum);
			}
		}
	}

	/**
	 * Handle touch events.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Multi-touch events and touches outside the pie are consumed but never rotate the pie.
		if (event.getPointerCount() > 1 || mPie.contains(event.getX(), event.getY()) == false) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mOldPoint = new PointF(event.getX(), event.getY());
			mNewPoint = new PointF(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The old point takes the previous new point, so each move rotates by the step since
			// the last event, not since touch-down.
			mOldPoint = new PointF(mNewPoint.x, mNewPoint.y);
			mNewPoint = new PointF(event.getX(), event.getY());
		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_POINTER_UP) {
			mOldPoint = new PointF();
			mNewPoint = new PointF();
		}
		float diff = getDegree(mOldPoint, mNewPoint);
		// Turns of 0.2 or less are dropped, and the listener is told only when the current sector
		// differs from the one last reported.
		if (Math.abs(diff) > 0.2f) {
			rotate(diff);
			if (mPieChartListener != null && mSum != 0) {
				ISector sector = mPie.getCurrentSector();
				if (sector != null && !sector.equals(mSector)) {
					mSector = sector;
					ChartPoint point = sector.getPoint().clone();
					onPostListener(point, point.getValue() / mSum);
				}
			}
		}
		// Every event is consumed, so parent views never receive these touches.
		return true;
	}
	
	/**************************************************************************/
	//                               Listener
	/**************************************************************************/
	
	/**
	 * The Interface to be used when a listener is needed to send events
	 * back-and-forward. Implement this interface and receive user's events.
	 */
	public static interface OnPieChartListener {

		/**
		 * Called when rotating the pie brings a different sector to the
		 * current position.
		 * 
		 * @param point
		 * @param per
		 */
		public boolean onRotateEvent(View view, ChartPoint point, double per, int color);
	}
	
	private OnPieChartListener mPieChartListener = null;
	
	/**
	 * Without a listener this reports true, as if the event were handled.
	 */
	private boolean onPostListener(ChartPoint cp, double per) {
		return mPieChartListener == null ? true : mPieChartListener.onRotateEvent(this,  cp, per, cp.getColor());
	}
	
	/**
	 * The sector last reported to the listener.
	 */
	private ISector mSector = null;

	private Handler mHandler = null;

	private Timer mTimer = null;

	private boolean mRotating = false;

	private double mDegree = 0.0;

}
