/*
 * List built on ConferenceListView with fast scrolling switched on in the constructor. Each
 * non-idle scroll state shows the index label and notifies the listeners.
 */
package com.rentedex.mobile.android.common.view.fastscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

/**
 * 可快速滑动的分组列表：在 ConferenceListView 之上打开快速滑动条，滑动期间显示当前组的索引标签，
 * 开始滑动时通知 OnFastScrollListener 与 OnHintPopListener（如第一次使用时的悬停按钮提示）
 */
public class FastScrollListView extends ConferenceListView {

	private OnFastScrollListener onFastScrollListener;
	private OnHintPopListener onHintPopListener;

	public FastScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFastScrollEnabled(true);
	}

	public FastScrollListView(Context context) {
		// Passing null attrs still runs the constructor that enables fast scroll, so views built
		// in code get it too.
		this(context, null);
	}

	public void setOnFastScrollListener(OnFastScrollListener listener) {
		this.onFastScrollListener = listener;
	}

	public void setOnHintPopListener(OnHintPopListener listener) {
		this.onHintPopListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		if (scrollState == SCROLL_STATE_IDLE) {
			// Idle only redraws; it leaves the label flag as it is and notifies no listener.
			invalidate();
			return;
		}
		// 滑动中显示索引标签
		mIndexViewVisible = true;
		// onFastScroll fires only for flings, while onHintPop fires on every change to touch
		// scrolling or flinging.
		if (scrollState == SCROLL_STATE_FLING && onFastScrollListener != null) {
			onFastScrollListener.onFastScroll();
		}
		if (onHintPopListener != null) {
			onHintPopListener.onHintPop();
		}
	}
}
