/*
 * Scrolls a single oversized child both horizontally and vertically, by dragging and by flinging.
 * The child is measured without limits so it keeps its full size. Every position goes through the
 * overridden scrollTo, which clamps it to the child's size minus the padded viewport. A touch
 * becomes a drag once it moves past the touch slop; on release, a fast enough gesture starts the
 * shared Scroller, which computeScroll advances frame by frame. Position changes are passed on to
 * the optional OnScrollChanged listener.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * 可横向和纵向同时滚动的布局（只有一个子控件），用于显示流程图等较大的内容
 */
public class TwoDScrollView extends FrameLayout {

	/**
	 * 滚动位置变化
	 */
	public interface OnScrollChanged {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int minimumVelocity;
	private int maximumVelocity;
	private float lastMotionX;
	private float lastMotionY;
	private boolean isBeingDragged = false;
	private OnScrollChanged onScrollChanged;

	public TwoDScrollView(Context context) {
		super(context);
		init(context);
	}

	public TwoDScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TwoDScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		setFocusable(true);
		setWillNotDraw(false);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
		this.onScrollChanged = onScrollChanged;
	}

	/** 子控件不受父布局大小限制 */
	@Override
	protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		// UNSPECIFIED in both directions lets the child take any size it wants, even larger than
		// this view, which is what creates a scroll range.
		child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	}

	@Override
	protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
			int parentHeightMeasureSpec, int heightUsed) {
		// FrameLayout's own measuring calls this margins variant, so routing it here makes that
		// path unconstrained too; margins are not applied.
		measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
	}

	private int getScrollRangeX() {
		if (getChildCount() == 0) {
			return 0;
		}
		// How far the child extends past the width inside padding, never negative. A 1200px child
		// in a 500px view with 10px padding on each side gives 1200-480=720.
		return Math.max(0, getChildAt(0).getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
	}

	private int getScrollRangeY() {
		if (getChildCount() == 0) {
			return 0;
		}
		return Math.max(0, getChildAt(0).getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
	}

	private int clamp(int value, int max) {
		return Math.max(0, Math.min(value, max));
	}

	@Override
	public void scrollTo(int x, int y) {
		// Drags, smoothScrollTo targets and each Scroller step in computeScroll all pass through
		// this clamp, so the position stays within 0..range.
		super.scrollTo(clamp(x, getScrollRangeX()), clamp(y, getScrollRangeY()));
	}

	/**
	 * 平滑滚动到指定位置
	 */
	public void smoothScrollTo(int x, int y) {
		int dx = clamp(x, getScrollRangeX()) - getScrollX();
		int dy = clamp(y, getScrollRangeY()) - getScrollY();
		// A running animation is stopped so the new one starts from the current position.
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset is true while the Scroller animates; each step applies the position
		// and schedules another draw, which calls this method again until the animation finishes.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollChanged != null) {
			onScrollChanged.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			// A touch that lands during a fling is taken over at once, so onTouchEvent can stop
			// the fling; otherwise the child gets the touch.
			isBeingDragged = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Movement is measured from the DOWN point, since the last positions are not updated
			// here; passing the slop on either axis takes the gesture from the child.
			if (Math.abs(ev.getX() - lastMotionX) > touchSlop || Math.abs(ev.getY() - lastMotionY) > touchSlop) {
				isBeingDragged = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving right gives a negative dx, which moves the content back toward 0.
			// The last positions are updated on every move, so each delta is only the step since
			// the previous event.
			int dx = (int) (lastMotionX - ev.getX());
			int dy = (int) (lastMotionY - ev.getY());
			lastMotionX = ev.getX();
			lastMotionY = ev.getY();
			scrollTo(getScrollX() + dx, getScrollY() + dy);
			break;
		case MotionEvent.ACTION_UP:
			// Velocity in pixels per second, capped at the system maximum. It is negated for fling
			// because content moves opposite to the finger, and the bounds keep the fling inside
			// the scroll range.
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int vx = (int) velocityTracker.getXVelocity();
			int vy = (int) velocityTracker.getYVelocity();
			if (Math.abs(vx) > minimumVelocity || Math.abs(vy) > minimumVelocity) {
				scroller.fling(getScrollX(), getScrollY(), -vx, -vy, 0, getScrollRangeX(), 0, getScrollRangeY());
				invalidate();
			}
			// fall through
		case MotionEvent.ACTION_CANCEL:
			// UP also reaches this branch, so the tracker is recycled and cleared after every
			// gesture and the next DOWN obtains a fresh one.
			isBeingDragged = false;
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			break;
		}
		// Always consumes the event so this view keeps receiving the rest of the gesture.
		return true;
	}
}
