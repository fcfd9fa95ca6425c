/*
 * Shows a pull-to-refresh list of news items, limited by the "spaceType" and "typeID" extras of
 * the hosting activity's intent. onCreateView inflates the refresh layout, registers this fragment
 * as its refresh listener, and builds a FillListView whose row drawer fills each row and makes it
 * open NewsContentActivity. onActivityCreated triggers the first load through onGetMore. onRefresh
 * and onGetMore pass the same level, type id, layout and adapter to PublicinfoRequestToView, which
 * fills the adapter.
 */
package com.rentedex.mobile.android.model.publicinfo.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.news.vo.MNewsListItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.common.utils.FillListView;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.publicinfo.utils.LayoutUtils;
import com.rentedex.mobile.android.model.publicinfo.utils.PublicinfoRequestToView;

public class NewSectionFragment extends BaseFragment implements RefreshListView.OnRefreshListener {
	private View v;
	/**
	 * 3 is the value used when the intent carries no "spaceType"; typeID falls back to 0 the same
	 * way.
	 */
	private int spaceType = 3;
	private long typeID;

	private RefreshListLayout refueshListLayout;
	private FillListView<MNewsListItem> fill;
	private BaseActivity activity;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads from the activity's intent, so the fragment must already be attached to its
		// activity in onCreate.
		spaceType = getActivity().getIntent().getIntExtra("spaceType", 3);
		typeID = getActivity().getIntent().getLongExtra("typeID", 0L);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.view_refresh_layout, null);
		// The cast needs the root of view_refresh_layout to be a RefreshListLayout, otherwise a
		// ClassCastException is thrown here.
		refueshListLayout = (RefreshListLayout) v;
		refueshListLayout.setOnRefreshListener(this);
		activity = (BaseActivity) getActivity();
		// Built again with each view, so the list of a re-created view gets the adapter.
		fill = new FillListView<MNewsListItem>(getActivity(), refueshListLayout);
		fill.setListViewAdapter(R.layout.view_bulletin_contentitem, new TArrayListAdapter.IOnDrawViewEx<MNewsListItem>() {
			@Override
			public void OnDrawViewEx(Context aContext, MNewsListItem templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setNewsContentViewItem(aContext, templateItem, view, aIndex);
				setContentItemOnclick(view, templateItem.getNewsID());
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page uses the same request path as paging, and it runs after onCreateView, so
		// fill already exists.
		onGetMore();
	}

	/**
	 * The row click puts the news id under "id", which NewsContentFragment reads with 0 as its
	 * default. No "module" extra is sent, so that fragment falls back to 8.
	 */
	private void setContentItemOnclick(ViewGropMap view, final long id) {
		view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("id", id);
				in.setClass(activity, NewsContentActivity.class);
				activity.startActivity(in);
			}
		});
	}

	@Override
	public void onRefresh() {
		PublicinfoRequestToView.refreshNewsListToView(activity, getLevel(spaceType), typeID, refueshListLayout, fill.getAdapter());
	}

	@Override
	public void onGetMore() {
		PublicinfoRequestToView.getNewsListToView(activity, getLevel(spaceType), typeID, refueshListLayout, fill.getAdapter());
	}

	/**
	 * Returns its argument unchanged, so spaceType reaches the request as it is.
	 */
	private int getLevel(int level) {
		return level;
	}
}
