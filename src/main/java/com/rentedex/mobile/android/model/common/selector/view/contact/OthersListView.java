/*
 * Shows one paged list whose source depends on type: units of all accounts, or posts or duty
 * levels within accountID. setContent stores both values, empties the adapter and resets the
 * list's paging, then loads the first page. Each get-more repeats load with the same values.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.util.AttributeSet;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.SelectorActivity;
import com.rentedex.mobile.android.model.common.selector.utils.ContactRequestToView;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;

/**
 * 选单位、岗位或职务级别的列表
 */
public class OthersListView extends ListObserverLayout implements RefreshListView.OnRefreshListener {

	private RefreshListLayout listview;
	/**
	 * Used only for the post and level requests, and the company request does not read it.
	 */
	private long accountID;
	/**
	 * Any value other than the three selector constants makes load do nothing, which leaves the
	 * list empty.
	 */
	private int type;

	public OthersListView(Context context) {
		this(context, null);
	}

	public OthersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listview = new RefreshListLayout(context);
		listview.setIsHasRefresh(false);
		addView(listview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		adapter = new TArrayListAdapter<MChooseOrg>(context);
		adapter.setLayout(R.layout.view_selector_listitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MChooseOrg>() {
			@Override
			public void OnDrawViewEx(Context aContext, MChooseOrg templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setDepAndPersonitem(true, aIndex, templateItem, view, orgList, false);
				LayoutUtils.setDepAndPersonOnclick(templateItem, view, orgList, listener, false);
			}
		});
		listview.setAdapter(adapter);
	}

	/**
	 * @param type 选人类型：单位、岗位或职务
	 */
	public void setContent(long accountID, int type) {
		this.accountID = accountID;
		this.type = type;
		adapter.clear();
		adapter.notifyDataSetChanged();
		listview.reStartListView();
		// The listener is set again after reStartListView, so later get-more calls come back to
		// this view.
		listview.setOnRefreshListener(this);
		load();
	}

	private void load() {
		switch (type) {
		case SelectorActivity.C_iSelector_Company:
			ContactRequestToView.getAccountList(listview, adapter, 0);
			break;
		case SelectorActivity.C_iSelector_Post:
			ContactRequestToView.getPostList(accountID, listview, adapter);
			break;
		case SelectorActivity.C_iSelector_duty:
			ContactRequestToView.getLevelList(accountID, listview, adapter);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onGetMore() {
		// Get-more reruns the request for the current type, and no page counter is kept in this
		// class.
		load();
	}
}
