/*
 * Lists the bulletins of one space type and type ID, both read from the host activity's intent, in
 * a pull-to-refresh layout. onCreateView inflates the layout and binds a row drawer that also
 * makes each row open BulletinContentActivity for its bulletin ID. onActivityCreated loads the
 * first page through onGetMore. Pulling down reloads the list through refreshBulletinListToView,
 * and scrolling for more appends a page through getBulletinListToView. Both calls share the same
 * activity, layout and adapter, with the loading work done by PublicinfoRequestToView.
 */
package com.rentedex.mobile.android.model.publicinfo.bulletin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.bulletin.vo.MBulletinListItem;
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

public class BulletinSectionFragment extends BaseFragment implements RefreshListView.OnRefreshListener {
	private int spaceType = 3;
	private BaseActivity activity;
	private long typeID;
	private RefreshListLayout refueshListLayout;
	private View v;
	private FillListView<MBulletinListItem> fill;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read here, once per fragment instance, and then used by every later refresh and page
		// request. Without extras they are 3 and 0.
		spaceType = getActivity().getIntent().getIntExtra("spaceType", 3);
		typeID = getActivity().getIntent().getLongExtra("typeID", 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.view_refresh_layout, null);
		// The inflated root is itself the refresh layout, and it reports refresh and get-more
		// events to this fragment.
		refueshListLayout = (RefreshListLayout) v;
		refueshListLayout.setOnRefreshListener(this);
		activity = (BaseActivity) getActivity();
		// Built again with each view, so the list of a re-created view gets the adapter.
		fill = new FillListView<MBulletinListItem>(getActivity(), refueshListLayout);
		fill.setListViewAdapter(R.layout.view_bulletin_contentitem, new TArrayListAdapter.IOnDrawViewEx<MBulletinListItem>() {

			@Override
			public void OnDrawViewEx(Context aContext, MBulletinListItem templateItem, ViewGropMap view, int aIndex) {
				LayoutUtils.setBulletinContentViewItem(aContext, templateItem, view, aIndex);
				setContentItemOnclick(view, templateItem.getBulletinID());
			}
		});
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page is requested only after the activity exists, because the request uses the
		// BaseActivity cast in onCreateView.
		onGetMore();
	}

	/**
	 * 给内容的item设置点击事件
	 * 
	 * @param view
	 */
	private void setContentItemOnclick(ViewGropMap view, final long id) {
		// Each row's click listener is set again every time the row is drawn, so a reused row
		// opens the bulletin it now shows.
		view.getView(R.id.rl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent();
				in.putExtra("id", id);
				in.setClass(activity, BulletinContentActivity.class);
				activity.startActivity(in);
			}
		});
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the list through the adapter that was bound when the view was
		// created.
		PublicinfoRequestToView.refreshBulletinListToView(activity, getLevel(spaceType), typeID, refueshListLayout, fill.getAdapter());
	}

	@Override
	public void onGetMore() {
		PublicinfoRequestToView.getBulletinListToView(activity, getLevel(spaceType), typeID, refueshListLayout, fill.getAdapter());
	}

	/**
	 * 取分类列表类型
	 * 
	 * @param level
	 *            // 点击的空间类型
	 * @return
	 */
	private int getLevel(int level) {
		// The space type is returned unchanged, so both requests send the raw spaceType as their
		// level.
		return level;
	}

}
