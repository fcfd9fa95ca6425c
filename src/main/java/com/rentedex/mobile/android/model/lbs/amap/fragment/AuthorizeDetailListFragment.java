/*
 * Shows a paged list of attendance records for currentPersonID, fetched through
 * LBSRequestToView.getAttendanceListInfo with row offsets in steps of 30. onCreateView inflates
 * the layout, and init wires the map and refresh icons to onClick and builds the list. The first
 * load also registers this fragment as the list's refresh listener. Pull-to-refresh and get-more
 * each call reStartListView and request again, and every successful response replaces the adapter
 * contents. Row drawing is handed to LBSUtils.setListViewItem2.
 */
package com.rentedex.mobile.android.model.lbs.amap.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListLayout;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

public class AuthorizeDetailListFragment extends Fragment implements View.OnClickListener, LBSRefreshListView.OnRefreshListener {
	/** 列表展示 **/
	private LBSRefreshListLayout listview;
	/** 适配器 */
	private TArrayListAdapter<MAttendanceListItem> adapter;
	/** 当前人员ID */
	private long currentPersonID = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so the layout's root does not get layout parameters from a
		// container.
		View view = inflater.inflate(R.layout.fragment_lbs_authorize_detail_list, null);
		init(view);
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void init(View view) {
		ImageView iv_map = (ImageView) view.findViewById(R.id.iv_map_authorize_detail);
		ImageView iv_refresh = (ImageView) view.findViewById(R.id.iv_refresh_authorize_detail);
		iv_map.setOnClickListener(this);
		iv_refresh.setOnClickListener(this);

		initListView(view);
	}

	private void initListView(View view) {
		listview = (LBSRefreshListLayout) view.findViewById(R.id.lv_authorize_detail);
		adapter = new TArrayListAdapter<MAttendanceListItem>(getActivity());
		adapter.setLayout(R.layout.view_lbs_my_sign_item);

		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceListItem>() {

			@Override
			public void OnDrawViewEx(Context aContext, MAttendanceListItem templateItem, ViewGropMap view, int aIndex) {
				// Each row is bound by the shared helper using the my-sign item layout.
				LBSUtils.setListViewItem2(getActivity(), templateItem, view, aIndex);
			}

		});
		listview.setAdapter(adapter);
		// The first load runs right after the adapter is attached, so its rows have a place to go.
		refreshListViewDate();
	}

	private void refreshListViewDate() {
		listview.setOnRefreshListener(this);
		// The offset is page times 30: page 0 asks from row 0 and page 2 from row 60.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage() * 30, adapter, new BizExecuteListener<MAttendanceListVO>(
				listview.getContext()) {

			@Override
			public void sucess(MAttendanceListVO result) {
				if (result != null && result.getLstMAttendanceListItem() != null && result.getLstMAttendanceListItem().getDataList().size() > 0) {

				}
				// A null result or inner list leaves the rows and the list's loading state
				// unchanged.
				if (result == null || result.getLstMAttendanceListItem() == null) {
					return;
				}
				// Rows are replaced, not added to, so only the latest response is shown.
				adapter.clear();
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				listview.onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}

		});
	}

	@Override
	public void onRefresh() {
		listview.reStartListView();
		// Refresh asks two pages back: with page 3 this is row 30, whereas get-more would ask from
		// row 90.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, (listview.getPage() - 2) * 30, adapter, new BizExecuteListener<MAttendanceListVO>(
				listview.getContext()) {

			@Override
			public void sucess(MAttendanceListVO result) {
				if (result == null || result.getLstMAttendanceListItem() == null) {
					return;
				}
				adapter.clear();
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				// Refresh ends with onRefreshComplete, while the other two loads end with
				// onGetMoreViewAfterRequest.
				listview.onRefreshComplete(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}

		});
	}

	@Override
	public void onGetMore() {
		listview.reStartListView();
		// Same offset as the first load, but the list is reset with reStartListView before the
		// request.
		LBSRequestToView.getAttendanceListInfo(currentPersonID, listview, listview.getPage() * 30, adapter, new BizExecuteListener<MAttendanceListVO>(
				listview.getContext()) {

			@Override
			public void sucess(MAttendanceListVO result) {
				if (result != null && result.getLstMAttendanceListItem() != null && result.getLstMAttendanceListItem().getDataList().size() > 0) {

				}
				if (result == null || result.getLstMAttendanceListItem() == null) {
					return;
				}
				adapter.clear();
				adapter.addListData(result.getLstMAttendanceListItem().getDataList());
				adapter.notifyDataSetChanged();
				listview.onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(), result.getLstMAttendanceListItem().getTotal());
			}

		});
	}
}
