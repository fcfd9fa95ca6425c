/*
 * A LinearLayout that reports each size change after its first layout to one listener, with the
 * new and old width and height.
 */
package com.rentedex.mobile.android.model.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 尺寸变化时(如软键盘弹出、收起)通知监听者的布局
 */
public class ResizeLayout extends LinearLayout {

	/**
	 * Only one listener is held; each setOnResizeListener call replaces it, and null stops the
	 * callbacks.
	 */
	private OnResizeListener mListener;

	public interface OnResizeListener {
		void OnResize(int w, int h, int oldw, int oldh);
	}

	public ResizeLayout(Context context) {
		super(context);
	}

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnResizeListener(OnResizeListener l) {
		mListener = l;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 首次布局(oldh 为 0)不算尺寸变化
		if (mListener != null && oldh != 0) {
			mListener.OnResize(w, h, oldw, oldh);
		}
	}
}
