/*
 * Listens for scroll-state changes on a list. On each change it walks the row views attached at
 * that moment and pauses the image view under the given id during a fling, or resumes it
 * otherwise; position callbacks are ignored.
 */
package com.rentedex.android.common;

import android.view.View;
import android.widget.AbsListView;

import com.rentedex.mobile.android.model.common.remotImage.widget.AsyncImageView;

/**
 * 列表快速滑动时暂停行内头像（指定id的AsyncImageView）的加载，停下后恢复
 */
public class ListAdapterScrollListener implements AbsListView.OnScrollListener {

	/**
	 * Id searched inside each row; rows without it, or with another view type under it, are
	 * skipped.
	 */
	private final int imageViewId;

	public ListAdapterScrollListener(int imageViewId) {
		this.imageViewId = imageViewId;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a fling pauses; both the idle and the touch-scroll states resume loading.
		boolean paused = scrollState == SCROLL_STATE_FLING;
		// Only currently attached rows are visited. Rows that appear later keep their state until
		// the next state change.
		for (int i = 0; i < view.getChildCount(); i++) {
			View image = view.getChildAt(i).findViewById(imageViewId);
			if (image instanceof AsyncImageView) {
				((AsyncImageView) image).setPaused(paused);
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
