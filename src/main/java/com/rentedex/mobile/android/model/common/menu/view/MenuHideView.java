/*
 * Shows a titled, collapsible group whose rows come from a BaseAdapter and are added one by one to
 * a vertical LinearLayout rather than a scrolling list. setAdapter moves the observer to the new
 * adapter and fills the rows at once. Later adapter changes post a refill to the next message-loop
 * turn and first drop any refill still queued, so a burst of changes rebuilds the rows once.
 * Tapping the header flips setHide, which switches the content's visibility and the arrow icon.
 */
package com.rentedex.mobile.android.model.common.menu.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.mobile.android.R;

/**
 * 隐藏菜单页中可折叠的一组：点击标题展开或收起，内容按适配器逐行平铺（放在滚动视图中，不再自带滚动）。
 */
public class MenuHideView extends LinearLayout implements View.OnClickListener {

	private TextView tvTitle;
	private ImageView ivArrow;
	private LinearLayout llContent;
	private BaseAdapter adapter;
	/** 是否收起 */
	private boolean isHide;

	/** 数据变化后像列表一样在下一轮再铺行：调用方常在改完数据后才调整各行的状态 */
	private final Runnable fill = new Runnable() {
		@Override
		public void run() {
			fillContent();
		}
	};

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			removeCallbacks(fill);
			post(fill);
		}

		@Override
		public void onInvalidated() {
			removeCallbacks(fill);
			post(fill);
		}
	};

	public MenuHideView(Context context) {
		this(context, null);
	}

	public MenuHideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Inflating with attachToRoot true adds the layout's views under this LinearLayout and
		// returns this view, so the lookups below search its new children.
		View v = LayoutInflater.from(context).inflate(R.layout.view_menu_hideview, this, true);
		tvTitle = (TextView) v.findViewById(R.id.tv_menu_hideview_title);
		ivArrow = (ImageView) v.findViewById(R.id.iv_menu_hideview_arrow);
		llContent = (LinearLayout) v.findViewById(R.id.ll_menu_hideview_content);
		v.findViewById(R.id.rl_menu_hideview_head).setOnClickListener(this);
	}

	/**
	 * 设置组标题和内容适配器
	 */
	public void setAdapter(String title, BaseAdapter adapter) {
		tvTitle.setText(title);
		// Unregistering the old adapter stops its changes from refilling rows that now belong to
		// the new one. adapter must not be null, because registerDataSetObserver is called on it.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fillContent();
	}

	private void fillContent() {
		// Each refill throws away every row and asks the adapter for new views with a null
		// convertView, so no row view is reused. An adapter whose count is 0 leaves the content
		// empty.
		llContent.removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			llContent.addView(adapter.getView(i, null, llContent));
		}
	}

	/**
	 * Only visibility and the icon change and the rows are kept, so a collapsed group still holds
	 * its views. true shows the _down triangle resource and false shows the _up one.
	 */
	public void setHide(boolean hide) {
		this.isHide = hide;
		llContent.setVisibility(hide ? View.GONE : View.VISIBLE);
		ivArrow.setImageResource(hide ? R.drawable.ic_tab_triangle_down : R.drawable.ic_tab_triangle_up);
	}

	public boolean isHide() {
		return isHide;
	}

	@Override
	public void onClick(View v) {
		setHide(!isHide);
	}
}
