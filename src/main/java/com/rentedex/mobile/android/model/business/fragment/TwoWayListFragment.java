/*
 * Abstract base fragment for a pull-to-refresh list placed under a horizontally scrolling header,
 * with subclasses supplying data through the abstract hooks. Touches on both the header and the
 * list go through one GestureDetector that sets the longPr and onSingleTapUp flags; item clicks
 * and long clicks fire only when the matching flag is set, and other touches are replayed to the
 * header's scroll view. After loading, a subclass calls setAdapter and then setPageDate, which
 * chooses between the empty view and the list and adds a "load more" footer when total exceeds
 * pageSize. Clicking the footer calls loadMore with the count already loaded, and
 * onLoadMoreComplete refreshes the footer afterwards.
 */
package com.rentedex.mobile.android.model.business.fragment;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentedex.m1.view.PullToRefreshBase;
import com.rentedex.m1.view.PullToRefreshListView;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.view.MyHScrollView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <p>Title: TwoWayListFragment.java</p>
 * <p>Description:自定义下拉列表，封装加入列表导航选择的公共方法</p>
 */
public abstract class TwoWayListFragment extends BaseFragment implements GestureDetector.OnGestureListener {
	protected PullToRefreshListView mListView1;
	protected LinearLayout llTipContent;
	protected LinearLayout llTipDate1;
	private BaseAdapter adapter;
	private LinearLayout llTip;
	private View llLoading, llNoContent;
	public RelativeLayout mHead;
	public ImageView ivNew;
	private MyHScrollView headSrcrollView;
	private ListView actualListView;
	private View mainView;
	private TextView tvCount;

	private GestureDetector mGestureDetector;

	private View footView;
	private ProgressBar footPb;
	private TextView tvFootText;
	private TextView tvFootCount;

	/**
	 * Set by setPageDate; total is compared with adapter.getCount() to decide whether more pages
	 * remain.
	 */
	private int total = 0, pageSize = 0;
	/**
	 * Gesture flags shared by the detector callbacks and the list listeners; onDown clears both at
	 * the start of each gesture.
	 */
	boolean longPr = false, onSingleTapUp = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Created before the touch listeners are attached, since ListViewAndHeadViewTouchLinstener
		// feeds every event into it.
		mGestureDetector = new GestureDetector(baseActivity, this);
		mainView = inflater.inflate(R.layout.fragment_business_noflowlist, null);
		llTip = (LinearLayout) mainView.findViewById(R.id.ll_business_noflow_tip);

		llTipContent = (LinearLayout) mainView.findViewById(R.id.ll_business_noflowlist_btcontent);
		llTipDate1 = (LinearLayout) mainView.findViewById(R.id.ll_business_noflowlist_date_1);
		llLoading = mainView.findViewById(R.id.ic_business_noflow_load);
		llNoContent = mainView.findViewById(R.id.ic_business_noflow_nocontent);
		mHead = (RelativeLayout) mainView.findViewById(R.id.ic_business_noflow_head);
		mHead.setFocusable(true);// 解决焦点在另一个控件上时，点击另一个空间不起作用。
		mHead.setClickable(true);// 解决焦点在另一个控件上时，点击另一个空间不起作用。
		headSrcrollView = (MyHScrollView) mHead.findViewById(R.id.mh_business_noflowlist_date);
		mHead.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());

		mListView1 = (PullToRefreshListView) mainView.findViewById(R.id.pl_business_noflow_mainlist);
		// The count label inside the pull-to-refresh view shows the total as text of the form
		// "共N条" once setPageDate runs.
		tvCount = (TextView) mListView1.findViewById(R.id.pull_to_refresh_count);
		tvCount.setVisibility(View.VISIBLE);
		mListView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);
				String date = df.format(new Date());
				String label = getString(R.string.pull_refresh_lastestUpdate) + date;
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// The last-updated label is set first, then the subclass reloads and is expected
				// to call onRefreshComplete.
				onRefreshe();
			}
		});
		actualListView = mListView1.getRefreshableView();
		actualListView.setOnTouchListener(new ListViewAndHeadViewTouchLinstener());
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 当滑动时不触发点击事件
				if (onSingleTapUp) {
					onItemClicke(view, position);
				}
			}
		});
		actualListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (longPr) {
					onItemLongClicke(view, position);
				}
				return true;
			}
		});
		// The subclass may return null to add no extra header content.
		View headView = onCreateHeadView(inflater, container, savedInstanceState);
		if (headView != null) {
			llTip.addView(headView);
		}

		ivNew = (ImageView) mainView.findViewById(R.id.iv_business_new);

		return mainView;
	}

	public abstract void onRefreshe();

	public abstract void loadMore(int count);

	public abstract void onItemClicke(View view, int position);

	public abstract void onItemLongClicke(View view, int position);

	public abstract View onCreateHeadView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	public void setAdapter(BaseAdapter adapter) {
		// Ignored when called with null or before onCreateView has created the list.
		if (adapter != null && mListView1 != null) {
			this.adapter = adapter;
			mListView1.setAdapter(adapter);
		}

	}

	public void setPageDate(int total, int pageSize) {
		this.total = total;
		this.pageSize = pageSize;
		if (tvCount != null) {
			tvCount.setText("共" + total + "条");
		}
		// With zero rows the empty view is shown and the loading view hidden; the list's own
		// visibility is left unchanged.
		if (total == 0) {
			llLoading.setVisibility(View.GONE);
			llNoContent.setVisibility(View.VISIBLE);
		} else {
			showListView();
		}

		actualListView.removeFooterView(footView);
		// Example: total 45, pageSize 20, with 20 rows in the adapter, adds a footer whose count
		// text is formatted with 45 - 20 = 25. This reads adapter.getCount(), so setAdapter must
		// have been called first.
		if (total > pageSize && actualListView != null) {
			footView = LayoutInflater.from(baseActivity).inflate(R.layout.view_refresh_bottomer, null);
			footPb = (ProgressBar) footView.findViewById(R.id.pull_bo_refresh_progress);
			tvFootText = (TextView) footView.findViewById(R.id.pull_bo_refresh_text);
			tvFootCount = (TextView) footView.findViewById(R.id.tv_bo_refresh_count);
			footPb.setVisibility(View.GONE);
			tvFootText.setVisibility(View.VISIBLE);
			tvFootCount.setVisibility(View.VISIBLE);
			tvFootText.setText(getString(R.string.pull_bo_refresh_more));
			tvFootCount.setText(getString(R.string.pull_refresh_hasXcount, total - adapter.getCount()));
			actualListView.addFooterView(footView);
			footView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Requests the next page only while fewer rows are loaded than total, passing
					// the loaded count as the offset, and switches the footer to its progress
					// state.
					if (adapter.getCount() < TwoWayListFragment.this.total) {
						loadMore(adapter.getCount());
						footPb.setVisibility(View.VISIBLE);
						tvFootText.setVisibility(View.VISIBLE);
						tvFootCount.setVisibility(View.GONE);
						tvFootText.setText(getString(R.string.pull_to_refresh_refreshing_label));
					}
				}
			});
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// A new gesture starts untapped and not long-pressed, so a scroll that follows leaves both
		// flags false.
		longPr = false;
		onSingleTapUp = false;
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Returns false so the detector does not consume the event; the flag alone lets
		// onItemClick through.
		onSingleTapUp = true;
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

		// Lets the next onItemLongClick reach onItemLongClicke; long clicks always return true, so
		// a long press never also fires a click.
		longPr = true;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	public void showLoading() {
		// 加载中显示等待动画
		llLoading.setVisibility(View.VISIBLE);
	}

	public void closeLoading() {
		llLoading.setVisibility(View.GONE);
	}

	public void showListView() {
		llLoading.setVisibility(View.GONE);
		llNoContent.setVisibility(View.GONE);
		mListView1.setVisibility(View.VISIBLE);
	}

	public void closeAllView() {
		llLoading.setVisibility(View.GONE);
		llNoContent.setVisibility(View.GONE);
		mListView1.setVisibility(View.GONE);
	}

	public void onRefreshComplete() {
		mListView1.onRefreshComplete();
	}

	public void reSetItem() {
		// Passes through to the header's MyHScrollView.refreshView.
		headSrcrollView.refreshView();
	}

	public void setMode(PullToRefreshBase.Mode mode) {
		if (mListView1 != null) {
			mListView1.setMode(mode);
		}
	}

	public void setRefreshing(boolean doScroll) {
		mListView1.setRefreshing(doScroll);
	}

	/**
	 * Does nothing until setPageDate has built a footer. Once the adapter holds total or more
	 * rows, it shows the "none" text and hides the count; otherwise it shows "more" with the
	 * remaining count.
	 */
	public void onLoadMoreComplete() {
		if (footPb != null && tvFootText != null && tvFootCount != null) {
			if (adapter.getCount() >= total) {
				footPb.setVisibility(View.GONE);
				tvFootText.setVisibility(View.VISIBLE);
				tvFootCount.setVisibility(View.GONE);
				tvFootText.setText(getString(R.string.pull_bo_refresh_none));
				tvFootCount.setText(getString(R.string.pull_refresh_hasXcount, total - adapter.getCount()));
			} else {
				footPb.setVisibility(View.GONE);
				tvFootText.setVisibility(View.VISIBLE);
				tvFootCount.setVisibility(View.VISIBLE);
				tvFootText.setText(getString(R.string.pull_bo_refresh_more));
				tvFootCount.setText(getString(R.string.pull_refresh_hasXcount, total - adapter.getCount()));
			}
		}
	}

	public void addOnScrollChangedListener(final MyHScrollView.OnScrollChangedListener listener) {
		if (headSrcrollView != null) {
			headSrcrollView.AddOnScrollChangedListener(listener);
		}
	}

	/**
	 * Attached to both the header and the inner list, so a horizontal drag on either one scrolls
	 * the header.
	 */
	class ListViewAndHeadViewTouchLinstener implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			mGestureDetector.onTouchEvent(event);
			// 非点击、长按时，将触摸事件转交给表头的横向滚动视图，以同步左右滑动
			if (!longPr && !onSingleTapUp) {
				float y = event.getY();
				// The y coordinate is replaced with a fixed value for the replay and restored
				// afterwards, so the list still sees the event at its real position.
				event.setLocation(event.getX(), 5);
				try {
					headSrcrollView.onTouchEvent(event);
				} catch (Exception e) {
				}
				event.setLocation(event.getX(), y);
			}
			// Returning false lets the list or header go on with its normal scrolling and click
			// handling.
			return false;
		}

	}
}
