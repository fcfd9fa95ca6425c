/*
 * A ListView with a pull-down refresh header and a load-more footer. onTouchEvent moves the header
 * through pull and release states and calls onRefresh on release. Stopping on the last position or
 * tapping the footer calls onGetMore, at most once per pending request. The owner answers each
 * request by filling the adapter and calling onGetMoreViewAfterRequest with the total, which
 * collapses the header, sets startIndex to the row count and redraws the footer;
 * recoverGetMoreState resets a footer left in the loading state.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

/**
 * 带下拉刷新（列表头）和"加载更多"（列表尾）的ListView。
 * 已加载的条数作为下一页的起始位置（getStartIndex）。
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {

	/** 每页条数，与各列表请求时使用的20一致 */
	public static final int C_iPageSize = 20;

	/**
	 * Header states: NORMAL is hidden; PULL is dragged less than the header height; RELEASE is
	 * dragged past it, so lifting the finger refreshes; REFRESHING holds until onRefreshComplete
	 * collapses the header.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/**
	 * 刷新监听：下拉刷新与加载更多
	 */
	public interface OnRefreshListener {
		public void onRefresh();

		public void onGetMore();
	}

	private OnRefreshListener mOnRefreshListener;
	private OnScrollListener mOnScrollListener;

	private RelativeLayout mHeaderView;
	private TextView mHeaderText;
	private ProgressBar mHeaderProgress;
	/**
	 * The header is hidden by a top padding of minus this height; pulling makes the padding less
	 * negative, and 0 shows the whole header.
	 */
	private int mHeaderHeight;

	private RelativeLayout mBottomView;
	private TextView mBottomText;
	private TextView mBottomCount;
	private ImageView mBottomImage;
	private ProgressBar mBottomProgress;

	private boolean isHasRefresh = true;
	private boolean isHasGetMore = true;
	/**
	 * Set by getMore and cleared by a response or by recoverGetMoreState; while it is true,
	 * further onGetMore calls are blocked.
	 */
	private boolean isGettingMore = false;
	private int refreshState = STATE_NORMAL;
	/**
	 * The Y position where the current pull started, or -1 while no pull is being tracked.
	 */
	private float lastMotionY = -1;
	/**
	 * The next page's starting offset, equal to the number of loaded rows after each response;
	 * totalCount holds the total from the last response.
	 */
	private int startIndex = 0;
	private int totalCount = 0;

	public RefreshListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header reuses the footer layout with its count text and image hidden.
		mHeaderView = (RelativeLayout) inflater.inflate(R.layout.view_refresh_bottomer, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_bo_refresh_text);
		mHeaderProgress = (ProgressBar) mHeaderView.findViewById(R.id.pull_bo_refresh_progress);
		mHeaderView.findViewById(R.id.tv_bo_refresh_count).setVisibility(View.GONE);
		mHeaderView.findViewById(R.id.pull_bo_refresh_image).setVisibility(View.GONE);
		mHeaderProgress.setVisibility(View.GONE);
		// Measured with UNSPECIFIED before it is attached, so its natural height is known for the
		// negative padding.
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = mHeaderView.getMeasuredHeight();
		setHeaderPadding(-mHeaderHeight);
		// Header and footer are added as not selectable, so they are not treated as list items
		// when selected or clicked.
		addHeaderView(mHeaderView, null, false);

		mBottomView = (RelativeLayout) inflater.inflate(R.layout.view_refresh_bottomer, this, false);
		mBottomText = (TextView) mBottomView.findViewById(R.id.pull_bo_refresh_text);
		mBottomCount = (TextView) mBottomView.findViewById(R.id.tv_bo_refresh_count);
		mBottomImage = (ImageView) mBottomView.findViewById(R.id.pull_bo_refresh_image);
		mBottomProgress = (ProgressBar) mBottomView.findViewById(R.id.pull_bo_refresh_progress);
		mBottomView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getMore();
			}
		});
		addFooterView(mBottomView, null, false);
		// The footer starts hidden and is shown only by onGetMoreViewAfterRequest.
		mBottomView.setVisibility(View.GONE);
		// The list listens to its own scrolling through the super setter. The overridden setter
		// below only stores a caller's listener, which is forwarded to afterwards, so callers
		// cannot replace the load-more check.
		super.setOnScrollListener(this);
	}

	private void setHeaderPadding(int top) {
		mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top, mHeaderView.getPaddingRight(),
				mHeaderView.getPaddingBottom());
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.mOnRefreshListener = onRefreshListener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.mOnScrollListener = l;
	}

	public void setIsHasRefresh(boolean isHasRefresh) {
		this.isHasRefresh = isHasRefresh;
		// Turning refresh off also collapses any header that is showing.
		if (!isHasRefresh) {
			refreshState = STATE_NORMAL;
			setHeaderPadding(-mHeaderHeight);
		}
	}

	public void setIsHasGetMore(boolean isHasGetMore) {
		this.isHasGetMore = isHasGetMore;
		if (!isHasGetMore) {
			mBottomView.setVisibility(View.GONE);
		}
	}

	/**
	 * 下一页的起始位置（已加载条数）
	 */
	public int getStartIndex() {
		return startIndex;
	}

	/**
	 * 回到第一页：起始位置归零，列表尾隐藏
	 */
	public void reStartListView() {
		reStartListView(0);
	}

	/**
	 * 指定下一页的起始位置
	 */
	public void reStartListView(int index) {
		// A nonzero index keeps the total and the footer as they are; only 0 clears them.
		startIndex = index;
		isGettingMore = false;
		if (index == 0) {
			totalCount = 0;
			mBottomView.setVisibility(View.GONE);
		}
	}

	public void setMSelection(int position) {
		setSelection(position);
	}

	/**
	 * 数据条数（不含列表头尾）
	 */
	public int getDataCount() {
		if (getAdapter() == null) {
			return 0;
		}
		// Once a header or footer exists, the adapter is wrapped and its count includes them.
		// Example: 20 rows plus 1 header and 1 footer gives 22 - 1 - 1 = 20.
		return getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
	}

	/**
	 * 请求返回后调用：total为总条数。收起下拉头，并按已加载条数显示"加载更多"或"已全部加载"。
	 */
	public void onGetMoreViewAfterRequest(int total) {
		onRefreshComplete();
		isGettingMore = false;
		totalCount = total;
		// The start index comes from the adapter, so the adapter must already hold the new page
		// when this runs.
		startIndex = getDataCount();
		mBottomProgress.setVisibility(View.GONE);
		mBottomImage.setVisibility(View.GONE);
		// && binds tighter than ||, so the footer hides when load-more is off, or when the total
		// fits in one page and all rows are loaded. Example: total 15 with 15 rows hides it; total
		// 45 with 20 rows shows a count of 25; total 45 with 45 rows shows the no-more text.
		if (!isHasGetMore || total <= C_iPageSize && startIndex >= total) {
			mBottomView.setVisibility(View.GONE);
			return;
		}
		mBottomView.setVisibility(View.VISIBLE);
		// Clamped to 0 when more rows are loaded than the total reports.
		int count = total - startIndex > 0 ? total - startIndex : 0;
		if (count > 0) {
			mBottomText.setText(R.string.pull_bo_refresh_more);
			mBottomCount.setVisibility(View.VISIBLE);
			mBottomCount.setText(getContext().getString(R.string.Schedule_has) + count
					+ getContext().getString(R.string.Schedule_count));
		} else {
			mBottomText.setText(R.string.pull_bo_refresh_none);
			mBottomCount.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多失败后，恢复列表尾为可再次点击
	 */
	public void recoverGetMoreState() {
		onRefreshComplete();
		// 请求已正常返回时列表尾已更新，不再改动
		if (!isGettingMore) {
			return;
		}
		isGettingMore = false;
		mBottomProgress.setVisibility(View.GONE);
		mBottomText.setText(R.string.pull_bo_refresh_more);
	}

	/**
	 * 收起下拉刷新头
	 */
	public void onRefreshComplete() {
		refreshState = STATE_NORMAL;
		mHeaderProgress.setVisibility(View.GONE);
		setHeaderPadding(-mHeaderHeight);
	}

	private void getMore() {
		// A hidden footer never starts loading, even when the idle-at-bottom check calls this
		// method.
		if (!isHasGetMore || isGettingMore || mBottomView.getVisibility() != View.VISIBLE) {
			return;
		}
		// After reStartListView the total is 0, so no load is requested until a response sets a
		// total.
		if (startIndex >= totalCount) {
			return;
		}
		isGettingMore = true;
		mBottomCount.setVisibility(View.GONE);
		mBottomProgress.setVisibility(View.VISIBLE);
		mBottomText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onGetMore();
		}
	}

	private void refresh() {
		refreshState = STATE_REFRESHING;
		// Padding 0 shows the full header while the refresh is running.
		setHeaderPadding(0);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (isHasRefresh && refreshState != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull is tracked only when position 0, the header, is the first visible item;
				// otherwise -1 means no pull.
				lastMotionY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// Starts tracking partway through a gesture once the list has scrolled back to the
				// top.
				if (lastMotionY < 0 && getFirstVisiblePosition() == 0) {
					lastMotionY = ev.getY();
				}
				if (lastMotionY >= 0) {
					// The header follows the finger at half speed. Example: with a 60 px header, a
					// 150 px drag gives a pull of 75 and a padding of 15; 75 > 60, so the state
					// becomes RELEASE.
					int pull = (int) ((ev.getY() - lastMotionY) / 2);
					if (pull > 0) {
						setHeaderPadding(pull - mHeaderHeight);
						refreshState = pull > mHeaderHeight ? STATE_RELEASE : STATE_PULL;
						mHeaderText.setText(refreshState == STATE_RELEASE ? R.string.pull_to_refresh_release_label
								: R.string.pull_to_refresh_pull_label);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastMotionY = -1;
				if (refreshState == STATE_RELEASE) {
					refresh();
				} else if (refreshState == STATE_PULL) {
					// Lifting the finger before passing the header height collapses the header
					// without refreshing.
					onRefreshComplete();
				}
				break;
			}
		}
		// super always receives the event, so the list still scrolls during a pull; while
		// refreshing, pulls are ignored.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行时自动加载下一页
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			// getCount includes the header and footer, so this fires when the footer position is
			// visible.
			getMore();
		}
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
