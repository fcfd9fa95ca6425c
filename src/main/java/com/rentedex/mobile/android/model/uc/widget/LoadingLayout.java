/*
 * Frame overlay holding a centered spinner; showLoading switches it between visible and gone.
 */
package com.rentedex.mobile.android.model.uc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 加载中遮罩：中间一个进度圈，加载完成后隐藏
 */
public class LoadingLayout extends FrameLayout {

	public LoadingLayout(Context context) {
		super(context);
		init(context);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		ProgressBar progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Being clickable, the visible overlay consumes taps so views beneath it do not receive
		// them.
		setClickable(true);
	}

	public void showLoading(boolean show) {
		setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
