/*
 * A horizontal scroll view that passes every scroll offset to registered listeners, so that one
 * view can move others to the same offset. Touch input is accepted only when at least one listener
 * is registered. refreshView sends the current offset again, so views added later line up with it.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动时通知其他控件一起滚动（表头与各行同步）
 */
public class MyHScrollView extends HorizontalScrollView {

	/**
	 * 滚动位置变化
	 */
	public interface OnScrollChangedListener {
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	/**
	 * Filled only through AddOnScrollChangedListener, which rejects null and duplicate listeners.
	 */
	private List<OnScrollChangedListener> listeners = new ArrayList<OnScrollChangedListener>();

	public MyHScrollView(Context context) {
		super(context);
	}

	public MyHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * 只有带着别的控件滚动的（表头）自己接手指；跟着表头滚的（各行）把触摸留给列表，
	 * 列表把滑动转给表头（TwoWayListFragment），点击仍是列表项的点击
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// With no listeners, the && skips super entirely, so neither this view nor its children
		// receive the event and the parent can handle it.
		return !listeners.isEmpty() && super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (OnScrollChangedListener listener : listeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	/**
	 * 把当前位置再通知一次，让新加入的行滚到同一位置
	 */
	public void refreshView() {
		int x = getScrollX();
		int y = getScrollY();
		for (OnScrollChangedListener listener : listeners) {
			// Old and new positions are passed as equal; listeners use the absolute position
			// rather than the change.
			listener.onScrollChanged(x, y, x, y);
		}
	}
}
