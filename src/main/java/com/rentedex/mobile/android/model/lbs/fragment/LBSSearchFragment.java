/*
 * Lists attendance track records for one type ID within a searched time range and opens them on a
 * map. setListViewAdapter must run first: it reads the title and typeID extras, adds a hidden map
 * button and installs an adapter whose rows can be deleted. searchContent stores a "start#end"
 * condition, checks the range and loads the first page. Only then is the fragment registered as
 * refresh listener, so pull-to-refresh and load-more go through requestToView with the stored
 * condition. Each successful load replaces the adapter's rows and shows the map button only when
 * rows came back.
 */
package com.rentedex.mobile.android.model.lbs.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.rentedex.apps.lbs.vo.MAttendanceListItem;
import com.rentedex.apps.lbs.vo.MAttendanceListVO;
import com.rentedex.apps.m1.common.vo.datatype.MBoolean;
import com.rentedex.apps.m1.organization.vo.MOrgMember;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.TArrayListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ViewGropMap;
import com.rentedex.mobile.android.model.lbs.LBSTracksMapActivity;
import com.rentedex.mobile.android.model.lbs.utils.LBSRequestToView;
import com.rentedex.mobile.android.model.lbs.utils.LBSUtils;
import com.rentedex.mobile.android.model.lbs.view.LBSRefreshListView;

public class LBSSearchFragment extends LSearchFragment implements LBSRefreshListView.OnRefreshListener {
	
	public void setListViewAdapter() {
		// The title and typeID extras are both read from this activity's intent.
		activity = (BaseActivity) getActivity();
		//拿到该页面从上个页面传送过来的Title
		title = activity.getIntent().getStringExtra("title");
		initSearch(title,12);
		
		ActionBarBaseActivity.M1ActionBar m1Bar = ((ActionBarBaseActivity)getActivity()).getM1Bar();
		// Hidden until a search returns at least one row; toMapView triggers this same click
		// handler.
		ivMap = m1Bar.addRightButton(getString(R.string.lbs_map));
		ivMap.setVisibility(View.GONE);
		ivMap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Builds the map payload from the adapter's current rows and firstIndex; nothing
				// opens when the result or its item list is null.
				MAttendanceListVO result = LBSUtils.getTrackListMapDate(adapter,firstIndex);
				if (result != null && result.getLstMAttendanceListItem() != null) {
					Intent in = new Intent();
					in.setClass(baseActivity, LBSTracksMapActivity.class);
					try {
						// The list travels as a JSON string under the key LBSTracksMapActivity
						// parses; a serialization error is only printed and no activity starts.
						in.putExtra(LBSTracksMapActivity.C_sLBS_TracksMap_key, JSONUtil.writeEntityToJSONString(result));
						in.putExtra(LBSTracksMapActivity.C_sLBS_TracksMap_Titlekey, title);
						getActivity().startActivity(in);
					} catch (M1Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		});
		


		//拿到从上个页面传递过来的id
		typeID = activity.getIntent().getLongExtra("typeID", 0);
		
		// Final so the row-drawing callback below can decide per row whether deletion is allowed.
		final MOrgMember me = ((M1ApplicationContext)baseActivity.getApplication()).getCurrMember();
		getRefreListView().setBackgroundResource(R.drawable.transport);
		getRefreListView().getListView().setDividerHeight(-1);
		getRefreListView().getListView().setSelector(getResources().getDrawable(R.drawable.transport));
		getRefreListView().setIsLBS(true);
		getRefreListView().getListView().setOnScrollIndexListener(new LBSRefreshListView.OnScrollIndexListener() {
			
			@Override
			public void firstItem(int index) {
			}
		});
		
		adapter = new TArrayListAdapter<MAttendanceListItem>(baseActivity);
		adapter.setLayout(R.layout.view_lbs_trackitem);
		adapter.setDrawViewEx(new TArrayListAdapter.IOnDrawViewEx<MAttendanceListItem>() {
			
			@Override
			public void OnDrawViewEx(Context aContext, MAttendanceListItem templateItem, ViewGropMap view, int aIndex) {
				//加载view对象
				LBSUtils.setListViewItem(aContext, templateItem, view, aIndex);
				//加载点击删除事件
				LBSUtils.setListViewItemDeleteEvent(aContext, templateItem, view, me.getOrgID() == typeID	,new BizExecuteListener<MBoolean>(LBSSearchFragment.this.getActivity()) {
					
					@Override
					public void sucess(MBoolean result) {
						setLBSDelete(true);
						requestToView(false);
					}
				});
			}
		});
		getRefreListView().setAdapter(adapter);
	}
	
	@Override
	public void toMapView() {
		ivMap.performClick();
	}

	@Override
	public void searchContent(int searchMethod, String condition) {
		this.searchMethod = searchMethod;
		this.condition = condition;
		refreshListViewDate();
	}
	private String condition;
	private int searchMethod;
	
	/**
	 * 根据传入的时间段查询
	 */
	private void refreshListViewDate() {
		// Limit -1 keeps a trailing empty part, so "a#" gives ["a",""] and "a" gives ["a"]; either
		// way the end part is "", which sorts below any non-empty start and triggers the range
		// warning.
		String []c = condition.split("#", -1);
		String candition1 = c[0];
		String candition2 = "";
		if (c.length > 1) {
			candition2 = c[1];
		}
		// Plain string comparison; an end that sorts before the start shows the lbs_timecompare
		// notice and sends no request.
		if (candition2.compareTo(candition1) < 0) {
			((ActionBarBaseActivity)getActivity()).sendNotifacationBroad(getString(R.string.lbs_timecompare));
		} else {
			// Registered here so refresh and load-more callbacks only start once a search with a
			// valid range has run.
			getRefreListView().setOnRefreshListener(this);
			// Offset is page times 30, so page 2 gives 60.
			LBSRequestToView.searchAttendanceListInfo(typeID, candition1,candition2, getRefreListView(), getRefreListView().getPage() * 30, new BizExecuteListener<MAttendanceListVO>(getActivity()) {

				@Override
				public void sucess(MAttendanceListVO result) {
					View vLine = findViewByID(R.id.iv_lbs_tracklist_line);
					if (result == null || result.getLstMAttendanceListItem() == null || result.getLstMAttendanceListItem().getDataList().size() <= 0) {
						vLine.setVisibility(View.GONE);
						ivMap.setVisibility(View.GONE);
					} else {
						vLine.setVisibility(View.VISIBLE);
						ivMap.setVisibility(View.VISIBLE);
					}
					
					// Set white whether or not rows came back.
					findViewByID(R.id.ll_flow_search_content).setBackgroundColor(getResources().getColor(R.color.white));
		
					// A null result stops here and keeps the previous rows; otherwise the rows are
					// replaced, not appended.
					if (result == null || result.getLstMAttendanceListItem() == null) {
						return;
					}
					adapter.clear();
					adapter.addListData(result.getLstMAttendanceListItem().getDataList());
					adapter.notifyDataSetChanged();
					// Hands the returned row count and the reported total to the list view's
					// load-more handling.
					getRefreListView().onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(),result.getLstMAttendanceListItem().getTotal());
				}
			});
		}
	}
	
	@Override
	public void onRefresh() {
		requestToView(false);
	}
	
	@Override
	public void onGetMore() {
		requestToView(true);
	}

	
	
	/**
	 * 刷新或加载更多数据
	 */
	private void requestToView(boolean isGetMore) {
			// Same split and range check as refreshListViewDate, so a bad range also blocks
			// refresh and load-more.
			String []c = condition.split("#", -1);
			String candition1 = c[0];
			String candition2 = "";
			if (c.length > 1) {
				candition2 = c[1];
			}
			if (candition2.compareTo(candition1) < 0) {
				((ActionBarBaseActivity)getActivity()).sendNotifacationBroad(getString(R.string.lbs_timecompare));
			} else {
				// Called before each request, so the page read for the offset below comes after
				// it.
				getRefreListView().reStartListView();
				if (isGetMore) {
					// Load-more uses page times 30 and, like the first search, replaces the
					// adapter contents with the returned rows.
					LBSRequestToView.searchAttendanceListInfo(typeID, candition1, candition2,getRefreListView(), getRefreListView().getPage() * 30, new BizExecuteListener<MAttendanceListVO>(getActivity()) {
						
						@Override
						public void sucess(MAttendanceListVO result) {
							View vLine = findViewByID(R.id.iv_lbs_tracklist_line);
							if (result == null || result.getLstMAttendanceListItem() == null || result.getLstMAttendanceListItem().getDataList().size() <= 0) {
								vLine.setVisibility(View.GONE);
								ivMap.setVisibility(View.GONE);
							} else {
								vLine.setVisibility(View.VISIBLE);
								ivMap.setVisibility(View.VISIBLE);
							}
							findViewByID(R.id.ll_flow_search_content).setBackgroundColor(getResources().getColor(R.color.white));
				
							if (result == null || result.getLstMAttendanceListItem() == null) {
								return;
							}
							adapter.clear();
							adapter.addListData(result.getLstMAttendanceListItem().getDataList());
							adapter.notifyDataSetChanged();
							getRefreListView().onGetMoreViewAfterRequest(result.getLstMAttendanceListItem().getDataList().size(),result.getLstMAttendanceListItem().getTotal());
						}

					});
				} else {
					// Refresh steps back two pages, so page 3 gives offset 30, and it finishes
					// with onRefreshComplete instead of the load-more callback.
					LBSRequestToView.searchAttendanceListInfo(typeID, candition1, candition2, getRefreListView(),  (getRefreListView().getPage() - 2) * 30, new BizExecuteListener<MAttendanceListVO>(getActivity()) {
	
						@Override
						public void sucess(MAttendanceListVO result) {
							View vLine = findViewByID(R.id.iv_lbs_tracklist_line);
							if (result == null || result.getLstMAttendanceListItem() == null || result.getLstMAttendanceListItem().getDataList().size() <= 0) {
								vLine.setVisibility(View.GONE);
								ivMap.setVisibility(View.GONE);
							} else {
								vLine.setVisibility(View.VISIBLE);
								ivMap.setVisibility(View.VISIBLE);
							}
							
							findViewByID(R.id.ll_flow_search_content).setBackgroundColor(getResources().getColor(R.color.white));
				
							if (result == null || result.getLstMAttendanceListItem() == null) {
								return;
							}
							adapter.clear();
							adapter.addListData(result.getLstMAttendanceListItem().getDataList());
							adapter.notifyDataSetChanged();
							getRefreListView().onRefreshComplete(result.getLstMAttendanceListItem().getDataList().size(),result.getLstMAttendanceListItem().getTotal());
						}
					});
				}
			}
	}

	
	private TArrayListAdapter<MAttendanceListItem> adapter;
	/**
	 * Passed with the adapter to LBSUtils.getTrackListMapDate when the map opens.
	 */
	private int firstIndex;
	private Button ivMap;
	private int spaceType = 3;
	private BaseActivity activity;
	private String title;
	private long typeID;

	
}
