/*
 * Extends RefreshListView with paging and swipe-to-delete. The page counter rises in
 * onGetMoreViewAfterRequest and falls in onRefreshComplete; both then go through afterRequest,
 * which closes any swiped row, passes the total to the parent, restarts the list at page*30 and
 * enables pull-down only past the first page. Touch handling claims mostly horizontal drags on a
 * row with a swipeable front view, slides it left up to the width of the view beneath, and on
 * release snaps it open or shut; openedFront tracks the single open row.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

/**
 * 签到列表：按页（每页30条）翻看，加载更多取下一页、下拉刷新取上一页，
 * 列表只显示当前一页；支持左滑行显示删除按钮（行内 lbs_delete_framelayout 的最上层视图滑开，露出下层的删除按钮）
 */
public class LBSRefreshListView extends RefreshListView {

	/** 每页条数 */
	public static final int C_iLBSPageSize = 30;
	/** 不可滑动 */
	public static final int SWIPE_MODE_NONE = 0;
	/** 左滑显示删除 */
	public static final int SWIPE_MODE_LEFT = 1;

	/**
	 * 滚动时通知第一条可见数据的位置
	 */
	public interface OnScrollIndexListener {
		public void firstItem(int index);
	}

	/** 已加载到的页数，当前显示的是第 page-1 页 */
	private int page = 0;
	/**
	 * Defaults to SWIPE_MODE_LEFT; any value other than SWIPE_MODE_NONE enables swiping.
	 */
	private int swipeMode = SWIPE_MODE_LEFT;
	/**
	 * Only when true are first-visible indexes reported to onScrollIndexListener.
	 */
	private boolean isLBS = false;
	private OnScrollIndexListener onScrollIndexListener;
	private OnScrollListener outerScrollListener;

	/**
	 * Minimum drag in pixels before a horizontal move can count as a swipe.
	 */
	private int touchSlop;
	private float downX;
	private float downY;
	private boolean swiping;
	private View swipeFront;
	/**
	 * Width of the bottom child in the row's frame, which is how far the front view can slide;
	 * written by findSwipeFront.
	 */
	private int swipeWidth;
	/** 当前滑开的行 */
	private View openedFront;

	public LBSRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public LBSRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LBSRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setIsHasRefresh(false);
		// Registered on the parent directly, because this class's setOnScrollListener override
		// only stores the listener and cannot displace this one.
		super.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (outerScrollListener != null) {
					outerScrollListener.onScrollStateChanged(view, scrollState);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (outerScrollListener != null) {
					outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
				if (isLBS && onScrollIndexListener != null) {
					// Subtracts header rows so the index refers to data items; positions inside
					// the header report 0.
					int index = firstVisibleItem - getHeaderViewsCount();
					onScrollIndexListener.firstItem(index < 0 ? 0 : index);
				}
			}
		});
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// 内部的滚动监听在 init 中已设置，外部监听由它转发
		outerScrollListener = l;
	}

	public int getPage() {
		return page;
	}

	/**
	 * 每次重新加载（刷新按钮、删除后、新的搜索）前都先设置刷新监听再从 page*30 取，所以设置时回到第一页
	 */
	@Override
	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		super.setOnRefreshListener(onRefreshListener);
		resetPage();
	}

	public void setIsLBS(boolean isLBS) {
		this.isLBS = isLBS;
	}

	public void setOnScrollIndexListener(OnScrollIndexListener onScrollIndexListener) {
		this.onScrollIndexListener = onScrollIndexListener;
	}

	/**
	 * 下一页请求返回后调用
	 * 
	 * @param size 本页条数
	 * @param total 总条数
	 */
	public void onGetMoreViewAfterRequest(int size, int total) {
		// An empty page leaves page unchanged, so the next load asks for the same offset again.
		if (size > 0) {
			page++;
		}
		afterRequest(total);
	}

	/**
	 * 上一页（下拉刷新）请求返回后调用
	 */
	public void onRefreshComplete(int size, int total) {
		// Never drops below 1, e.g. from page 3 it goes to 2 and the list restarts at 60; from
		// page 1 it stays at 1.
		if (page > 1) {
			page--;
		}
		afterRequest(total);
		// Scrolls back to the top row after the previous page replaces the list.
		setSelection(0);
	}

	private void afterRequest(int total) {
		// Closed before the list restarts so no row is left translated.
		closeOpenedItems();
		super.onGetMoreViewAfterRequest(total);
		// 下一页从 page*30 开始；有上一页时才能下拉
		reStartListView(page * C_iLBSPageSize);
		// E.g. page 1 disables pull-down, page 2 enables it.
		setIsHasRefresh(page > 1);
	}

	/**
	 * 回到第一页
	 */
	public void resetPage() {
		page = 0;
		setIsHasRefresh(false);
		reStartListView();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
		if (swipeMode == SWIPE_MODE_NONE) {
			closeOpenedItems();
		}
	}

	/**
	 * 没有滑开的行时为true，此时点击行才打开详情
	 */
	public boolean getAtomStyle() {
		return openedFront == null;
	}

	/**
	 * 收起滑开的行
	 */
	public void closeOpenedItems() {
		if (openedFront != null) {
			// Only the remembered row is reset; at most one row is open at a time.
			openedFront.setTranslationX(0);
			openedFront = null;
		}
	}

	/**
	 * 行内可滑动的视图：lbs_delete_framelayout 中最上层的子视图
	 */
	private View findSwipeFront(View row) {
		if (row == null) {
			return null;
		}
		View frame = row.findViewById(R.id.lbs_delete_framelayout);
		// Needs at least two children: the first, bottom child's width sets swipeWidth, and the
		// last, top child is the one that slides.
		if (frame instanceof ViewGroup && ((ViewGroup) frame).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) frame;
			swipeWidth = group.getChildAt(0).getWidth();
			return group.getChildAt(group.getChildCount() - 1);
		}
		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeMode != SWIPE_MODE_NONE) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				swiping = false;
				// The row under the finger is found by adapter position, then turned into a child
				// index by subtracting the first visible position.
				int position = pointToPosition((int) downX, (int) downY);
				swipeFront = position == INVALID_POSITION ? null
						: findSwipeFront(getChildAt(position - getFirstVisiblePosition()));
				// Touching another row, or empty space, closes the open row; touching the open row
				// keeps it so it can be dragged shut.
				if (openedFront != null && openedFront != swipeFront) {
					closeOpenedItems();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = ev.getX() - downX;
				// Claims the gesture only when the drag exceeds the touch slop and is more
				// horizontal than vertical, e.g. dx 40, dy 10 with slop 16 starts a swipe, while
				// dx 40, dy 50 stays a scroll.
				if (swipeFront != null && Math.abs(dx) > touchSlop
						&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
					swiping = true;
					// Returning true sends the rest of the gesture to onTouchEvent.
					return true;
				}
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swiping && swipeFront != null) {
			float dx = ev.getX() - downX;
			// Drags start from the row's resting position: -swipeWidth for the open row, 0
			// otherwise.
			float start = swipeFront == openedFront ? -swipeWidth : 0;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				// Clamped to the range -swipeWidth to 0, e.g. with swipeWidth 200 a closed row
				// dragged by -300 stops at -200 and a drag right stays at 0.
				float x = Math.max(-swipeWidth, Math.min(0, start + dx));
				swipeFront.setTranslationX(x);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 滑过一半即停在打开位置
				if (swipeFront.getTranslationX() < -swipeWidth / 2f) {
					// Snaps fully open and becomes the single open row, e.g. a release at -120
					// with swipeWidth 200.
					swipeFront.setTranslationX(-swipeWidth);
					openedFront = swipeFront;
				} else {
					// Otherwise it snaps shut, clearing openedFront only if this row was the open
					// one.
					swipeFront.setTranslationX(0);
					if (openedFront == swipeFront) {
						openedFront = null;
					}
				}
				swiping = false;
				return true;
			}
		}
		// Events outside a swipe, including taps, get the parent list's normal handling.
		return super.onTouchEvent(ev);
	}
}
