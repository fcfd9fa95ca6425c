/*
 * ListView with a pull-down refresh header and a load-more footer triggered by a tap or by lifting
 * the finger at the end. The header starts hidden by a negative top padding equal to its height,
 * and dragging from the top lowers it by half the finger travel. Releasing past its full height
 * starts refreshing and calls onRefresh until stopRefresh. Load-more runs once per request until
 * stopLoadMore.
 */
package com.rentedex.mobile.android.model.uc.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

/**
 * 可下拉刷新、上拉加载更多的列表：列表头显示下拉状态和上次刷新时间，列表尾显示加载更多和总数
 */
public class XListView extends ListView {

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	/**
	 * Header states: pulled but not far enough, pulled past full height, and refreshing.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;

	/**
	 * 列表头：状态文字、上次刷新时间和条数
	 */
	public static class XListViewHeader extends LinearLayout {

		private final TextView tvState;
		private final TextView tvTime;
		private final TextView tvCount;
		private final ProgressBar progressBar;
		/**
		 * Once set by setCountGone, later setCount calls keep the count hidden.
		 */
		private boolean countGone;

		public XListViewHeader(Context context) {
			super(context);
			setOrientation(VERTICAL);
			setGravity(Gravity.CENTER);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
					.getDisplayMetrics());
			setPadding(0, padding, 0, padding);
			progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progressBar.setVisibility(View.GONE);
			addView(progressBar);
			tvState = new TextView(context);
			tvState.setTextColor(Color.GRAY);
			tvState.setText(R.string.pull_to_refresh_pull_label);
			addView(tvState);
			tvTime = new TextView(context);
			tvTime.setTextColor(Color.GRAY);
			tvTime.setVisibility(View.GONE);
			addView(tvTime);
			tvCount = new TextView(context);
			tvCount.setTextColor(Color.GRAY);
			tvCount.setVisibility(View.GONE);
			addView(tvCount);
		}

		/**
		 * Only refreshing shows the spinner; any value other than ready or refreshing shows the
		 * pull label.
		 */
		void setState(int state) {
			progressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			if (state == STATE_READY) {
				tvState.setText(R.string.pull_to_refresh_release_label);
			} else if (state == STATE_REFRESHING) {
				tvState.setText(R.string.pull_to_refresh_refreshing_label);
			} else {
				tvState.setText(R.string.pull_to_refresh_pull_label);
			}
		}

		void setRefreshTime(String time) {
			tvTime.setText(time);
			// A null or empty time hides the line instead of showing a blank row.
			tvTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
		}

		void setCount(String count) {
			tvCount.setText(count);
			tvCount.setVisibility(countGone ? View.GONE : View.VISIBLE);
		}

		/**
		 * 不显示条数
		 */
		public void setCountGone() {
			countGone = true;
			tvCount.setVisibility(View.GONE);
		}

	}

	private XListViewHeader headerView;
	private int headerHeight;
	private TextView footerView;
	private IXListViewListener listener;
	private boolean pullLoadEnable = false;
	private boolean loadingMore = false;
	private int state = STATE_NORMAL;
	/**
	 * Raw Y where the current pull started, or -1 when the gesture began away from the top.
	 */
	private float lastY = -1;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		headerView = new XListViewHeader(context);
		// Measured with unspecified specs before it is attached, so its natural height is known
		// for hiding it.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		setHeaderTop(-headerHeight);
		addHeaderView(headerView, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setTextColor(Color.GRAY);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources()
				.getDisplayMetrics());
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText(R.string.pull_bo_refresh_more);
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
	}

	/**
	 * Moves the header by changing only its top padding; -headerHeight hides it fully and 0 shows
	 * it fully.
	 */
	private void setHeaderTop(int top) {
		headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
	}

	public XListViewHeader getHeaderView() {
		return headerView;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/**
	 * 是否可以加载更多（显示列表尾）
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 不再显示列表尾
	 */
	public void removeFooter() {
		setPullLoadEnable(false);
	}

	/**
	 * 总条数，显示在列表头
	 */
	public void setTotalNumber(String total) {
		headerView.setCount(total);
	}

	public void setRefreshTime(String time) {
		headerView.setRefreshTime(time);
	}

	/**
	 * 刷新结束，收起列表头
	 */
	public void stopRefresh() {
		state = STATE_NORMAL;
		headerView.setState(STATE_NORMAL);
		setHeaderTop(-headerHeight);
	}

	/**
	 * 加载更多结束
	 */
	public void stopLoadMore() {
		loadingMore = false;
		footerView.setText(R.string.pull_bo_refresh_more);
	}

	private void startLoadMore() {
		// Guards against duplicate calls from the footer tap and the touch-up check while a load
		// runs.
		if (!pullLoadEnable || loadingMore) {
			return;
		}
		loadingMore = true;
		footerView.setText(R.string.pull_to_refresh_refreshing_label);
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (state != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the first position, the header, is visible; otherwise
				// -1 disables pulling.
				lastY = getFirstVisiblePosition() == 0 ? ev.getRawY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that scrolls back to the top mid-gesture starts tracking from that point.
				if (lastY < 0 && getFirstVisiblePosition() == 0) {
					lastY = ev.getRawY();
				}
				if (lastY >= 0) {
					// Halving adds resistance, e.g. 200 px of travel with a 100 px header gives
					// pull 100 and top 0, still normal; only beyond that does it become ready.
					int pull = (int) ((ev.getRawY() - lastY) / 2);
					if (pull > 0) {
						setHeaderTop(pull - headerHeight);
						state = pull > headerHeight ? STATE_READY : STATE_NORMAL;
						headerView.setState(state);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				lastY = -1;
				// Releasing when ready opens the header fully and keeps it refreshing until
				// stopRefresh; any other release hides it.
				if (state == STATE_READY) {
					state = STATE_REFRESHING;
					headerView.setState(STATE_REFRESHING);
					setHeaderTop(0);
					if (listener != null) {
						listener.onRefresh();
					}
				} else {
					setHeaderTop(-headerHeight);
				}
				break;
			}
		}
		// Runs even while refreshing: lifting the finger with the last item, the footer, visible
		// starts a load.
		if (ev.getAction() == MotionEvent.ACTION_UP && pullLoadEnable && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
		return super.onTouchEvent(ev);
	}
}
