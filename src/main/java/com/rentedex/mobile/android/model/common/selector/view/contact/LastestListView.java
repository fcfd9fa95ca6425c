/*
 * Shows the items saved in LastestSelectorDataBase as one list, with both refresh and get-more
 * turned off. setContent reads the saved NodeEntity rows and converts each one with
 * NodeEntity.getMChooseOrg. It then replaces the adapter's content with the result. Rows are drawn
 * and tapped through LayoutUtils, using the inherited orgList of selected items.
 */
package com.rentedex.mobile.android.model.common.selector.view.contact;

import android.content.Context;
import android.util.AttributeSet;

import com.rentedex.apps.m1.common.vo.chooseperson.MChooseOrg;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.selector.Entity.NodeEntity;
import com.rentedex.mobile.android.model.common.selector.db.LastestSelectorDataBase;
import com.rentedex.mobile.android.model.common.selector.utils.LayoutUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近选择过的人员、部门等（选人时记入本地数据库）
 */
public class LastestListView extends ListObserverLayout {

	private RefreshListLayout listview;

	public LastestListView(Context context) {
		this(context, null);
	}

	public LastestListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listview = new RefreshListLayout(context);
		listview.setIsHasRefresh(false);
		listview.setIsHasGetMore(false);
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
	 * 从本地数据库读出最近选择的项
	 */
	public void setContent() {
		LastestSelectorDataBase database = new LastestSelectorDataBase(getContext());
		// The database is opened, read and closed before the list changes, so no handle is kept
		// after setContent returns.
		database.open();
		List<NodeEntity> nodes = database.select();
		database.close();
		List<MChooseOrg> list = new ArrayList<MChooseOrg>();
		// A null result is treated as no rows, which gives an empty list.
		if (nodes != null) {
			for (NodeEntity node : nodes) {
				list.add(NodeEntity.getMChooseOrg(node));
			}
		}
		// The content is replaced rather than appended, so calling setContent again reloads the
		// list without duplicates.
		adapter.clear();
		adapter.addListData(list);
		adapter.notifyDataSetChanged();
		// Reports the row count to the list as if a request had just returned, for example 0 when
		// nothing has been saved.
		listview.onGetMoreViewAfterRequest(list.size());
	}
}
