/*
 * Hides a header layout when the user drags a list upward and brings it back on release after a
 * downward drag while the list is at its top. sliper stores the layout and registers this object
 * as the list's touch listener. State kept across touch events gives the start point of the drag
 * and blocks a second hide animation while one is running.
 */
package com.rentedex.mobile.android.model.common.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;

import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.mobile.android.model.common.Animation.MAnimationUtils;

public class ListViewSliper implements OnTouchListener {

	/**
	 * downFlag records whether downY has already been reset by the first MOVE since the last UP.
	 */
	private boolean downFlag;
	private int downY;
	/**
	 * Cleared while the hide animation runs and set again when it ends, so the hide can start only
	 * once at a time.
	 */
	private boolean moveFlag = true;
	private View layout;

	public void sliper(View listview, View layout) {
		this.layout = layout;
		listview.setOnTouchListener(this);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downY = (int) event.getY();
		}
			break;
		// The first MOVE of a gesture resets downY, so the distance counts from the first move
		// point.
		case MotionEvent.ACTION_MOVE: {
			if (!downFlag) {
				downFlag = true;
				downY = (int) event.getY();
			}
			int moveY = (int) event.getY();
			// Example: downY 200 and moveY 160 give -40, which is below -30, so a visible layout
			// starts hiding.
			if (moveY - downY < -30 && layout.isShown() && moveFlag) {
				moveFlag = false;
				Animation hideAnimation = MAnimationUtils.setPopAnimation(
						layout.getContext(), 0, -1);
				hideAnimation.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// The layout is set to GONE only after the animation ends, so it stays in
						// place while it slides away.
						moveFlag = true;
						layout.setVisibility(View.GONE);
					}
				});
				layout.startAnimation(hideAnimation);
			}
		}
			break;
		case MotionEvent.ACTION_UP: {
			int upY = (int) event.getY();
			CMPLog.i(downY + "math" + (upY - downY) + "layout."
					+ v.getScrollY());
			// Example: with downY 200 and upY 250 the drag is +50, above 30, so a hidden layout
			// slides back in; this happens only when the list is at its top.
			if (isAtTop(v) && downY != 0) {
				CMPLog.i("lalal");
				if (upY - downY > 30 && !layout.isShown()) {
					layout.setVisibility(View.VISIBLE);
					layout.startAnimation(MAnimationUtils.setPopAnimation(
							layout.getContext(), -1, 0));
				}
			}

			downFlag = false;

		}
			break;
		}
		// Returning false leaves the event to the list, so it keeps scrolling normally.
		return false;
	}

	/**
	 * A list view counts as at the top when it has no children, or when its first item is at
	 * position 0 and that item's top is not above the top padding. Any other view counts as at the
	 * top when its scrollY is 0 or less.
	 */
	private static boolean isAtTop(View v) {
		if (v instanceof AbsListView) {
			AbsListView list = (AbsListView) v;
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0)
							.getTop() >= list.getPaddingTop());
		}
		return v.getScrollY() <= 0;
	}

}
