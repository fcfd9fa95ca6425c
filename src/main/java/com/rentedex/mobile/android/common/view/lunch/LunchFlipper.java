/*
 * Builds the launcher pages from a list of entities. Every nine items start a new vertical page
 * added as a flipper child, every three start a new row, and each item gets an equal-width cell.
 * Rebuilding replaces all pages and the item list, and a click passes that item's entity to the
 * listener.
 */
package com.rentedex.mobile.android.common.view.lunch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面的模块菜单：模块图标按每页 3 列 3 行排成若干页，点击图标回调 OnItemCilickListener
 */
public class LunchFlipper extends ViewFlipper {

	private static final int C_iColumns = 3;
	private static final int C_iRows = 3;

	/** 全部模块图标，按添加顺序 **/
	protected List<LunchItem> lunchItemList = new ArrayList<LunchItem>();

	private OnItemCilickListener onItemCilickListener;

	public LunchFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LunchFlipper(Context context) {
		this(context, null);
	}

	public void setOnItemCilickListener(OnItemCilickListener listener) {
		this.onItemCilickListener = listener;
	}

	/**
	 * 用这些模块重新排列菜单
	 */
	public void setEntities(List<Entity> entities) {
		// Old pages and items are dropped first, so repeated calls replace the menu rather than
		// append to it.
		removeAllViews();
		lunchItemList.clear();
		LinearLayout page = null;
		LinearLayout row = null;
		// A null list leaves the flipper with no pages.
		for (int i = 0; entities != null && i < entities.size(); i++) {
			// Pages start at 0, 9, 18 and so on; rows start at multiples of 3, which include every
			// page start, so a row always belongs to the current page.
			if (i % (C_iColumns * C_iRows) == 0) {
				page = new LinearLayout(getContext());
				page.setOrientation(LinearLayout.VERTICAL);
				addView(page, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			if (i % C_iColumns == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(LinearLayout.HORIZONTAL);
				// Height 0 with weight 1 splits the page height equally; a page with 4 items has 2
				// rows, each getting half.
				page.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			}
			final LunchItem item = new LunchItem(getContext(), entities.get(i));
			item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener is read at click time, so setting it after setEntities still
					// works.
					if (onItemCilickListener != null) {
						onItemCilickListener.itemClick(item.getEntity());
					}
				}
			});
			row.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			lunchItemList.add(item);
		}
	}
}
