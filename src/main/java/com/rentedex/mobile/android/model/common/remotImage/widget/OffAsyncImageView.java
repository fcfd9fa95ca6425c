/*
 * Avatar view that ignores pause requests: every setPaused call passes false to the parent, which
 * also runs any pending load.
 */
package com.rentedex.mobile.android.model.common.remotImage.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 不受列表滚动暂停影响的头像控件，设置后立即加载
 */
public class OffAsyncImageView extends AsyncImageView {

	public OffAsyncImageView(Context context) {
		super(context);
	}

	public OffAsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPaused(boolean paused) {
		super.setPaused(false);
	}
}
