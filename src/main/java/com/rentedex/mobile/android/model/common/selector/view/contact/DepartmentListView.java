/*
 * Lists the departments under one unit, page by page, in a RefreshListLayout with pull-to-refresh
 * turned off. The stack holds the path from the unit given to setContent down to the department
 * shown now. Tapping a row's arrow pushes that row's unit and setContentBack pops one level. Each
 * change calls load, which sets the title, empties the list and requests the first page again.
 * accountID stays the root unit's id for every request, and backListener is told whether there is
 * a level to go back to.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.apps.m1.common.vo.chooseperson.MChooseUnit;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

import java.util.Stack;

/**
 * 选部门：列出单位的部门，点箭头进入下级部门，可逐级返回
 */
public class DepartmentListView extends ListObserverLayout implements RefreshListView.OnRefreshListener {

	private RefreshListLayout listview;
	/**
	 * The root unit's id from setContent, sent with every request together with the id of the unit
	 * on top of the stack.
	 */
	private long accountID;
	/** 从单位到当前部门的路径，栈顶为当前列出的部门 */
	private Stack<MChooseUnit> stack = new Stack<MChooseUnit>();
	private TwoListView.OnIsCanBackListener backListener;
	private TwoListView.OnSetSelectCompanyBarTitleListener titleListener;

	public DepartmentListView(Context context) {
		this(context, null);
	}

	public DepartmentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listview = new RefreshListLayout(context);
		listview.setIsHasRefresh(false);
		addView(listview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new TArrayListAdapter<MChooseOrg>(context);
		adapter.setLayout(R.layout.view_selector_listitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
			@Override
			public void OnDrawViewEx(Context aContext, final MChooseOrg templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setDepAndPersonitem(true, aIndex, templateItem, view, orgList, true);
				LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList, listener, true);
				// Rows drawn without an arrow view get no drill-down.
				View arrow = view.getView(R.id.rl_selector_arr);
				if (arrow != null) {
					arrow.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Each redraw binds a new click listener to the item drawn in that
							// row, so the arrow always opens that row's own unit.
							open(templateItem.getOrgUnit());
						}
					});
				}
			}
		});
		listview.setAdapter(adapter);
	}

	public void setOnIsCanBackListener(TwoListView.OnIsCanBackListener l) {
		this.backListener = l;
	}

	public void setOnSetSelectCompanyBarTitleListener(TwoListView.OnSetSelectCompanyBarTitleListener l) {
		this.titleListener = l;
	}

	/**
	 * 列出单位的一级部门
	 */
	public void setContent(MChooseOrg org) {
		accountID = org.getOrgUnit().getUnitID();
		// After clearing, the root is the only entry, so the size is 1 and going back is disabled.
		stack.clear();
		stack.push(org.getOrgUnit());
		if (backListener != null) {
			backListener.onCanBack(false);
		}
		load();
	}

	/**
	 * 进入下级部门
	 */
	private void open(MChooseUnit unit) {
		// A null unit is ignored and leaves the stack as it was.
		if (unit == null) {
			return;
		}
		stack.push(unit);
		if (backListener != null) {
			backListener.onCanBack(true);
		}
		load();
	}

	/**
	 * 返回上级部门
	 */
	public void setContentBack() {
		// The root is never popped, so Back at the top level does nothing and peek in load always
		// finds an entry.
		if (stack.size() <= 1) {
			return;
		}
		stack.pop();
		if (backListener != null) {
			// For example, with root, A, B on the stack, popping B leaves 2 entries and back stays
			// enabled, and popping A leaves 1 and disables it.
			backListener.onCanBack(stack.size() > 1);
		}
		load();
	}

	private void load() {
		if (titleListener != null) {
			titleListener.setTitle(stack.peek());
		}
		// The previous level's rows are dropped before the request, so they do not mix with the
		// new level's rows.
		adapter.clear();
		adapter.notifyDataSetChanged();
		listview.reStartListView();
		// The listener is set again after the reset, so get-more calls reach onGetMore for the new
		// level.
		listview.setOnRefreshListener(this);
		ContactRequestToView.getDeparmentList(accountID, stack.peek().getUnitID(), listview, adapter);
	}

	/**
	 * Refresh is turned off in the constructor, so this callback has no work.
	 */
	@Override
	public void onRefresh() {
	}

	@Override
	public void onGetMore() {
		// Guards against a get-more that arrives before setContent has pushed the root.
		if (!stack.isEmpty()) {
			ContactRequestToView.getDeparmentList(accountID, stack.peek().getUnitID(), listview, adapter);
		}
	}
}
