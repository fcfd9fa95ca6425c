/*
 * Feeds each touch on a DragSortListView to a GestureDetector that starts a drag on down, on the
 * first scroll, or on long press. It does so only while sorting is enabled and only if the point
 * hits a row. onTouch moves the floating row on each move, drops it on up or cancel, and consumes
 * events while dragging. A long press on a row also sends startLongClick, and the matching
 * endLongClick is sent once when that gesture ends, after any drop.
 */
package com.rentedex.mobile.android.model.common.menu.view.draglistview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

/**
 * DragSortListView 的手势控制：按拖动开始方式（按下、拖动或长按）开始拖动，
 * 手指移动时移动浮动项，抬起时放下。
 */
public class DragSortController extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

	private final DragSortListView mDslv;
	private final GestureDetector mDetector;
	private boolean mRemoveEnabled;
	private boolean mSortEnabled = true;
	/**
	 * Only this field decides when a drag starts; the list's own mDragInitMode is not read here.
	 */
	private int mDragInitMode = DragSortListView.ON_DOWN;
	private OnDragListLongListener onDragListLongListener;
	/** 本次手势是否已通知长按开始 */
	private boolean mLongPressed;

	/**
	 * 长按开始和结束的通知
	 */
	public interface OnDragListLongListener {
		void startLongClick(int index, View v);

		void endLongClick();
	}

	public DragSortController(DragSortListView dslv) {
		mDslv = dslv;
		mDetector = new GestureDetector(dslv.getContext(), this);
		mDetector.setIsLongpressEnabled(true);
	}

	public void setRemoveEnabled(boolean enabled) {
		mRemoveEnabled = enabled;
	}

	public boolean isRemoveEnabled() {
		return mRemoveEnabled;
	}

	public void setSortEnabled(boolean enabled) {
		mSortEnabled = enabled;
	}

	public boolean isSortEnabled() {
		return mSortEnabled;
	}

	public void setDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public void setOnDragListLongListener(OnDragListLongListener l) {
		onDragListLongListener = l;
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// The detector sees each event first, so a drag started in onDown already exists when this
		// same down event falls to default, and the method then returns true.
		mDetector.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (mDslv.isDragging()) {
				mDslv.dragTo((int) ev.getY());
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Read before stopDrag clears the dragging flag, so the release is still reported as
			// consumed after a drop.
			boolean wasDragging = mDslv.isDragging();
			if (wasDragging) {
				mDslv.stopDrag((int) ev.getX(), (int) ev.getY());
			}
			// Comes after stopDrag, so the drop callback runs before endLongClick.
			if (mLongPressed) {
				mLongPressed = false;
				if (onDragListLongListener != null) {
					onDragListLongListener.endLongClick();
				}
			}
			if (wasDragging) {
				return true;
			}
			break;
		default:
			break;
		}
		return mDslv.isDragging();
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		if (mSortEnabled && mDragInitMode == DragSortListView.ON_DOWN) {
			startDrag(ev);
		}
		// onTouch ignores the detector's return value, so false here does not stop later gesture
		// callbacks.
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// The drag starts from the first down point, not the current one, so the row under the
		// first touch is picked. The null check skips scrolls that have no down event.
		if (mSortEnabled && mDragInitMode == DragSortListView.ON_DRAG && !mDslv.isDragging() && e1 != null) {
			startDrag(e1);
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent ev) {
		// The long-press listener fires in every init mode. A point with no row returns before
		// mLongPressed is set, so no endLongClick follows.
		int position = mDslv.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position == AdapterView.INVALID_POSITION) {
			return;
		}
		mLongPressed = true;
		if (onDragListLongListener != null) {
			onDragListLongListener.startLongClick(position,
					mDslv.getChildAt(position - mDslv.getFirstVisiblePosition()));
		}
		if (mSortEnabled && mDragInitMode == DragSortListView.ON_LONG_PRESS) {
			startDrag(ev);
		}
	}

	private void startDrag(MotionEvent ev) {
		int position = mDslv.pointToPosition((int) ev.getX(), (int) ev.getY());
		if (position != AdapterView.INVALID_POSITION) {
			mDslv.startDrag(position, (int) ev.getY());
		}
	}
}
