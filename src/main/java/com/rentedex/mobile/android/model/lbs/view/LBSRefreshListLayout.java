/*
 * Wraps one LBSRefreshListView filling a FrameLayout and forwards paging, refresh and adapter
 * calls to it. Its scroll listener compares the first visible position with the last one seen:
 * moving down the list hides the hover view, moving back up shows it, and an unchanged position
 * leaves it alone.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.rentedex.mobile.android.model.common.view.RefreshListView;

/**
 * 包着 LBSRefreshListView 的布局；可设置一个悬浮视图（如列表上方的工具条），
 * 列表向上滚动时隐藏、向下滚动时显示
 */
public class LBSRefreshListLayout extends FrameLayout {

	private LBSRefreshListView listView;
	private View hoverView;
	/**
	 * First visible position from the previous onScroll callback; starts at 0.
	 */
	private int lastFirstItem;

	public LBSRefreshListLayout(Context context) {
		super(context);
		init(context);
	}

	public LBSRefreshListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LBSRefreshListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		listView = new LBSRefreshListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Goes through LBSRefreshListView.setOnScrollListener, which stores this as the outer
		// listener that the list's own scroll handling forwards to.
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (hoverView != null && firstVisibleItem != lastFirstItem) {
					hoverView.setVisibility(firstVisibleItem > lastFirstItem ? View.GONE : View.VISIBLE);
				}
				// Updated even without a hover view, so a view set later compares against the
				// current position.
				lastFirstItem = firstVisibleItem;
			}
		});
	}

	public LBSRefreshListView getListView() {
		return listView;
	}

	public void setHoverView(View hoverView) {
		// This class does not add the view to any layout; it only toggles its visibility.
		this.hoverView = hoverView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnRefreshListener(RefreshListView.OnRefreshListener listener) {
		listView.setOnRefreshListener(listener);
	}

	public void setIsLBS(boolean isLBS) {
		listView.setIsLBS(isLBS);
	}

	public int getPage() {
		return listView.getPage();
	}

	public void reStartListView() {
		listView.closeOpenedItems();
		// Any swiped row is closed first, then the list restarts at the current page offset, e.g.
		// with page 2 the restart uses 60.
		listView.reStartListView(listView.getPage() * LBSRefreshListView.C_iLBSPageSize);
	}

	public void onGetMoreViewAfterRequest(int size, int total) {
		listView.onGetMoreViewAfterRequest(size, total);
	}

	public void onRefreshComplete(int size, int total) {
		listView.onRefreshComplete(size, total);
	}
}
