/*
 * Stacks a RefreshListView and a centered gray hint TextView, both full size, in a FrameLayout,
 * and passes list calls through to the inner list. The hint becomes visible only through
 * setLoadContent, and only while the list has no rows; onGetMoreViewAfterRequest hides it once
 * rows arrive. The hint and the list footer therefore both follow each page response.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

/**
 * 包着一个RefreshListView的布局；列表为空时显示提示文字（setLoadContent）。
 */
public class RefreshListLayout extends FrameLayout {

	private RefreshListView listView;
	private TextView tvLoadContent;

	public RefreshListLayout(Context context) {
		super(context);
		init(context);
	}

	public RefreshListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		listView = new RefreshListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		// The list is added first, so the hint added after it draws on top when visible.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		tvLoadContent = new TextView(context);
		tvLoadContent.setGravity(Gravity.CENTER);
		tvLoadContent.setTextColor(Color.GRAY);
		tvLoadContent.setVisibility(View.GONE);
		addView(tvLoadContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public RefreshListView getListView() {
		return listView;
	}

	public void setAdapter(ListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnRefreshListener(RefreshListView.OnRefreshListener listener) {
		listView.setOnRefreshListener(listener);
	}

	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		listView.setOnScrollListener(l);
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		listView.setOnTouchListener(l);
	}

	public void setIsHasRefresh(boolean isHasRefresh) {
		listView.setIsHasRefresh(isHasRefresh);
	}

	public void setIsHasGetMore(boolean isHasGetMore) {
		listView.setIsHasGetMore(isHasGetMore);
	}

	public int getStartIndex() {
		return listView.getStartIndex();
	}

	public void reStartListView() {
		listView.reStartListView();
	}

	public void reStartListView(int index) {
		listView.reStartListView(index);
	}

	/**
	 * 请求返回后调用，total为总条数；列表有数据时隐藏提示文字
	 */
	public void onGetMoreViewAfterRequest(int total) {
		// The list updates its start index and footer first, and only then is its row count read.
		// This method can hide the hint but never shows it.
		listView.onGetMoreViewAfterRequest(total);
		if (listView.getDataCount() > 0) {
			tvLoadContent.setVisibility(View.GONE);
		}
	}

	public void recoverGetMoreState() {
		listView.recoverGetMoreState();
	}

	/**
	 * 列表为空时显示的提示文字，null或空串则不显示
	 */
	public void setLoadContent(String content) {
		tvLoadContent.setText(content);
		// Example: a message set while there are 0 rows is shown; when a page with rows arrives,
		// onGetMoreViewAfterRequest hides it, and a later call here keeps it hidden while rows
		// remain.
		if (content == null || "".equals(content) || listView.getDataCount() > 0) {
			tvLoadContent.setVisibility(View.GONE);
		} else {
			tvLoadContent.setVisibility(View.VISIBLE);
		}
	}
}
