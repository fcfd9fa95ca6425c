/*
 * Stacks a CaLoadListView above a tappable load-more footer and decides when that footer shows.
 * The caller reports each load with onRefreshComplete, which resets the running item count, or
 * with onGetMoreViewAfterRequest, which adds to it. Both reset the footer text and show the footer
 * only while get-more is enabled and fewer items than the server total are loaded. Tapping the
 * footer switches it to a loading label and asks the listener for more.
 */
package com.rentedex.mobile.android.model.carlendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.carlendar.utils.CaBaseExpandableListAdapter;

/**
 * 日程列表的外层布局：内含一个CaLoadListView，并在可以加载更多时在底部显示加载更多。
 */
public class CaLodeListLayout extends LinearLayout {

	private CaLoadListView listView;
	private TextView footer;
	private CaLoadListView.OnRefreshListener onRefreshListener;
	private boolean isHasRefresh = true;
	private boolean isHasGetMore = true;
	/**
	 * Number of items loaded so far, compared with the server total in setFooter.
	 */
	private int count = 0;

	public CaLodeListLayout(Context context) {
		super(context);
		init(context);
	}

	public CaLodeListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		listView = new CaLoadListView(context);
		listView.setCacheColorHint(0);
		// Zero height with weight 1 gives the list all the space the footer leaves.
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 20, 0, 20);
		footer.setText(R.string.pull_bo_refresh_more);
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onRefreshListener != null) {
					// The loading label stays until the next completion call resets it; with no
					// listener, a tap does nothing.
					footer.setText(R.string.pull_to_refresh_refreshing_label);
					onRefreshListener.onGetMore();
				}
			}
		});
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public CaLoadListView getListView() {
		return listView;
	}

	public void setAdapter(CaBaseExpandableListAdapter adapter) {
		listView.setAdapter(adapter);
	}

	public void setOnRefreshListener(CaLoadListView.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setIsHasRefresh(boolean isHasRefresh) {
		this.isHasRefresh = isHasRefresh;
	}

	public void setIsHasGetMore(boolean isHasGetMore) {
		this.isHasGetMore = isHasGetMore;
		// Turning get-more back on shows nothing until the next completion call.
		if (!isHasGetMore) {
			footer.setVisibility(View.GONE);
		}
	}

	/**
	 * 展开所有组
	 */
	public void ExpAllGrop() {
		listView.ExpAllGrop();
	}

	/**
	 * 刷新后：共显示 size 条，服务器共 total 条
	 */
	public void onRefreshComplete(int size, int total) {
		// Example: a refresh of 20 out of 45 sets count to 20 and shows the footer; further loads
		// of 20 and then 5 reach 45 and hide it.
		count = size;
		setFooter(total);
	}

	/**
	 * 加载更多后：本次 size 条，服务器共 total 条
	 */
	public void onGetMoreViewAfterRequest(int size, int total) {
		count += size;
		setFooter(total);
	}

	/**
	 * 是否允许刷新
	 */
	public boolean isHasRefresh() {
		return isHasRefresh;
	}

	private void setFooter(int total) {
		footer.setText(R.string.pull_bo_refresh_more);
		footer.setVisibility(isHasGetMore && count < total ? View.VISIBLE : View.GONE);
	}
}
