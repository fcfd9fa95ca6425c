/*
 * An expandable list that listens to its own group clicks and scroll state, and controls an
 * optional today button. setIsToday and a touch scroll change two flags. updateTodayButton turns
 * those flags into the button's visibility whenever either flag changes or a button is attached.
 */
package com.rentedex.mobile.android.model.carlendar.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;

/**
 * 日程列表：按天分组、组不能收起。It keeps the "today" button in step: the button shows while
 * the list is on another day, or when the user scrolled away from the day that was opened.
 */
public class CaLoadListView extends SaBaseExpandableListView implements AbsListView.OnScrollListener {

	private Button btnToday;
	/**
	 * Starts true with no scroll, so a newly attached button stays hidden until told otherwise.
	 */
	private boolean isToday = true;
	private boolean userScrolled = false;

	public CaLoadListView(Context context) {
		super(context);
		init();
	}

	public CaLoadListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CaLoadListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The group-click handler passed here is this view itself, as inherited from its
		// superclass.
		setOnGroupClickListener(this);
		setOnScrollListener(this);
	}

	/**
	 * 回到今天的按钮
	 */
	public void setBtnButton(Button btnToday) {
		this.btnToday = btnToday;
		updateTodayButton();
	}

	/**
	 * 当前显示的是否是今天
	 */
	public void setIsToday(boolean isToday) {
		this.isToday = isToday;
		// A new day, even today again, forgets earlier scrolling.
		this.userScrolled = false;
		updateTodayButton();
	}

	/**
	 * 选中某一行（列表位置）
	 */
	public void setMSelection(int position) {
		setSelection(position);
	}

	/**
	 * 定位到某一组，超出时定位到最后一组
	 */
	public void setGroupSelection(int groupPosition) {
		if (getExpandableListAdapter() == null) {
			return;
		}
		int count = getExpandableListAdapter().getGroupCount();
		if (count == 0) {
			return;
		}
		// With 3 groups, a request for 5 selects group 2 and one for -1 selects group 0.
		if (groupPosition >= count) {
			groupPosition = count - 1;
		}
		if (groupPosition < 0) {
			groupPosition = 0;
		}
		setSelectedGroup(groupPosition);
	}

	private void updateTodayButton() {
		if (btnToday != null) {
			btnToday.setVisibility(isToday && !userScrolled ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the touch-drag state sets the flag; other scroll states leave it as it is.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			userScrolled = true;
			updateTodayButton();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新、加载更多的回调
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onGetMore();
	}
}
