/*
 * Draws a bitmap snapshot of the dragged row above the normal children and reports the source and
 * target positions when the drag ends. startDrag captures the visible row into a bitmap, hides the
 * real row and records the finger offset. dragTo moves the snapshot and scrolls near the edges,
 * and stopDrag shows the row again, frees the bitmap and calls drop. While dragging, each draw
 * pass hides whichever child now shows the source position, since scrolling can reuse child views.
 */
package com.rentedex.mobile.android.model.common.menu.view.draglistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可长按拖动排序的列表：由 DragSortController 识别手势，本类绘制跟随手指的浮动项，
 * 松开时把原位置和目标位置交给 DropListener。
 */
public class DragSortListView extends ListView {

	/** 拖动开始方式：按下即拖 */
	public static final int ON_DOWN = 0;
	/** 拖动开始方式：拖动手势 */
	public static final int ON_DRAG = 1;
	/** 拖动开始方式：长按 */
	public static final int ON_LONG_PRESS = 2;

	private DropListener mDropListener;
	private DragSortController mFloatViewManager;
	private int mDragInitMode = ON_DOWN;
	private final Paint floatPaint = new Paint();

	private boolean mDragging;
	private int mSrcPos = INVALID_POSITION;
	private View mSrcView;
	private Bitmap mFloatBitmap;
	private int mFloatTop;
	private int mTouchOffsetY;

	/**
	 * Your implementation of this has to reorder your ListAdapter!
	 */
	public interface DropListener {
		void drop(int from, int to);
	}

	public DragSortListView(Context context) {
		this(context, null);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fully opaque until setFloatAlpha is called.
		floatPaint.setAlpha(255);
	}

	public void setDropListener(DropListener l) {
		mDropListener = l;
	}

	public void setFloatViewManager(DragSortController manager) {
		mFloatViewManager = manager;
	}

	public DragSortController getFloatViewManager() {
		return mFloatViewManager;
	}

	/**
	 * 浮动项的透明度 0~1
	 */
	public void setFloatAlpha(float alpha) {
		// Clamped to 0..1, then scaled to 0..255 with truncation, e.g. 0.5 gives 127 and 1.5 gives
		// 255.
		floatPaint.setAlpha((int) (Math.max(0f, Math.min(1f, alpha)) * 255));
	}

	public void setmDragInitMode(int mode) {
		mDragInitMode = mode;
	}

	public int getmDragInitMode() {
		return mDragInitMode;
	}

	public boolean isDragging() {
		return mDragging;
	}

	/**
	 * 开始拖动 position 处的列表项，y 为手指在列表中的纵坐标
	 */
	public boolean startDrag(int position, int y) {
		if (mDragging || position == INVALID_POSITION) {
			return false;
		}
		// Only a row on screen can be dragged. A position outside the visible range has no child,
		// so the drag is refused, and so is a row not yet laid out.
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child == null || child.getWidth() <= 0 || child.getHeight() <= 0) {
			return false;
		}
		mFloatBitmap = Bitmap.createBitmap(child.getWidth(), child.getHeight(), Bitmap.Config.ARGB_8888);
		child.draw(new Canvas(mFloatBitmap));
		mSrcView = child;
		mSrcView.setVisibility(View.INVISIBLE);
		mSrcPos = position;
		// Keeps the finger's distance from the row top so the snapshot does not jump: a row at top
		// 100 touched at y 130 gives 30, and a later dragTo(200) puts the snapshot at 170.
		mTouchOffsetY = y - child.getTop();
		mFloatTop = child.getTop();
		mDragging = true;
		if (getParent() != null) {
			// Asks ancestors such as a scroll container not to take over the gesture while
			// dragging.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		invalidate();
		return true;
	}

	/**
	 * 浮动项跟随手指；靠近上下边缘时滚动列表
	 */
	public void dragTo(int y) {
		if (!mDragging) {
			return;
		}
		mFloatTop = y - mTouchOffsetY;
		// The edge band is one eighth of the height. On an 800-pixel list that is 100, so y below
		// 100 scrolls up 50 pixels and y above 700 scrolls down 50, each over 50 ms, again on
		// every move.
		int edge = getHeight() / 8;
		if (y < edge) {
			smoothScrollBy(-edge / 2, 50);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 2, 50);
		}
		invalidate();
	}

	/**
	 * 结束拖动，y 为松开时手指的纵坐标
	 */
	public void stopDrag(int x, int y) {
		if (!mDragging) {
			return;
		}
		// Cleared first, so later draws neither hide rows nor draw the snapshot.
		mDragging = false;
		if (mSrcView != null) {
			mSrcView.setVisibility(View.VISIBLE);
			mSrcView = null;
		}
		if (mFloatBitmap != null) {
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		// A point in a gap between rows or below the last row also gives INVALID_POSITION. Any y
		// of 0 or more then maps to the last visible row.
		int to = pointToPosition(x, y);
		if (to == INVALID_POSITION) {
			// 拖出列表上方放到第一项，下方放到最后一项
			to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
		}
		int from = mSrcPos;
		mSrcPos = INVALID_POSITION;
		invalidate();
		// The listener also receives drops where from equals to.
		if (mDropListener != null && from != INVALID_POSITION && to != INVALID_POSITION) {
			mDropListener.drop(from, to);
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Runs before the children draw, so the source row stays hidden even after scrolling has
		// moved it to another child view.
		if (mDragging) {
			updateSrcView();
		}
		super.dispatchDraw(canvas);
		if (mDragging && mFloatBitmap != null) {
			// Drawn at x 0 after the children, so the snapshot appears above them.
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, floatPaint);
		}
	}

	/**
	 * 只隐藏当前显示原位置 mSrcPos 的子项，被回收复用的子项恢复可见
	 */
	private void updateSrcView() {
		View current = getChildAt(mSrcPos - getFirstVisiblePosition());
		if (current != mSrcView && mSrcView != null) {
			mSrcView.setVisibility(View.VISIBLE);
		}
		mSrcView = current;
		if (mSrcView != null) {
			mSrcView.setVisibility(View.INVISIBLE);
		}
	}
}
