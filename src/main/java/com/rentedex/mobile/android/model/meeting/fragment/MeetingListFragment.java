/*
 * Shows meetings in two view-pager pages: pending meetings (list type 1) and held meetings (type
 * 2), switched by two tab labels. onCreate picks the starting tab from the launching intent, and
 * onCreateView sets up the action bar, builds one list and adapter per page, and loads the current
 * page. Each load first checks a permission pair. With permission, it calls a meeting business
 * method asynchronously through the multi-version controller: "get" appends from the list's start
 * index, and "refresh" reloads from index 0. The result is merged into that page's adapter. Later
 * resumes fetch the pending page again.
 */
package com.rentedex.mobile.android.model.meeting.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.meeting.vo.MMeetingListItem;
import com.rentedex.apps.m1.privilege.vo.MPrivilegeResource;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.meeting.MeetingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter;
import com.rentedex.mobile.android.model.common.utils.PrivilegeUtile;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.meeting.adapter.MeetingListAdapter;
import com.rentedex.mobile.android.model.meeting.view.MeetingListViewFlipper;
import com.rentedex.mobile.android.model.publicinfo.view.PublicinfoViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingListFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * 1 selects the pending page at pager index 0, and 2 selects the held page at index 1.
	 */
	private int currentList = 1;
	private View mainView;
	private ActionBarBaseActivity baseActivity;
	private ActionBarBaseActivity.M1ActionBar m1bar;
	private TextView meetingTodo;
	private TextView meetingUndo;
	private PublicinfoViewPager vpContent;
	private TabLayout tab;
	private List<MeetingListViewFlipper> listViewFlipper;
	/**
	 * Lets onResume skip the reload right after onCreateView, which has already loaded data.
	 */
	private boolean isFirstIn = true;
	private int tabShow = 0;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A tabShow of 0, or no extra at all, opens the pending page; any other value opens the
		// held page.
		tabShow = getActivity().getIntent().getIntExtra("tabShow", 0);
		if (tabShow == 0) {
			currentList = 1;
		} else {
			currentList = 2;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		baseActivity = (ActionBarBaseActivity) getActivity();
		// 代码加载xml文件
		mainView = inflater.inflate(R.layout.fragment_meeting_list, null);
		m1bar = baseActivity.getM1Bar();
		m1bar.cleanRight();
		m1bar.setHeadTextViewContent(getString(R.string.Menu_Meeting));
		m1bar.showNavigation(true);

		isFirstIn = true;
		initWidgets();
		loadDataByTab();
		return mainView;
	}

	private void initWidgets() {
		meetingTodo = (TextView) mainView
				.findViewById(R.id.tv_meeting_list_todo);
		meetingTodo.setOnClickListener(this);
		// The pending tab starts selected whatever currentList is; loadDataByTab then presses the
		// correct tab.
		meetingTodo.setSelected(true);

		meetingUndo = (TextView) mainView
				.findViewById(R.id.tv_meeting_list_undo);
		meetingUndo.setOnClickListener(this);
		
		vpContent = (PublicinfoViewPager) mainView.findViewById(R.id.vp_meetinglist_content);
		// Pager page order follows the flipper list order, pending first and held second, and
		// loadDataByTab relies on these indexes.
		listViewFlipper = getListFlipper();
		List<View> contentListView = getListView(listViewFlipper);
		ViewPageAdapter adapter = new ViewPageAdapter(contentListView);
		vpContent = (PublicinfoViewPager) mainView
				.findViewById(R.id.vp_meetinglist_content);
		vpContent.setAdapter(adapter);
		tab = (TabLayout) mainView.findViewById(R.id.ll_meeting_list_tab);
		tab.setDefautPress(R.id.tv_meeting_list_todo);
	}

	private List<MeetingListViewFlipper> getListFlipper() {
		List<MeetingListViewFlipper> flipperList = new ArrayList<MeetingListViewFlipper>();
		MeetingListViewFlipper meetingList_todo = new MeetingListViewFlipper(
				baseActivity, 1);
		MeetingListViewFlipper meetingList_undo = new MeetingListViewFlipper(
				baseActivity, 2);
		flipperList.add(meetingList_todo);
		flipperList.add(meetingList_undo);
		return flipperList;
	}

	private List<View> getListView(List<MeetingListViewFlipper> flipperList) {
		List<View> viewList;
		if (flipperList == null) {
			viewList = null;
		} else {
			viewList = new ArrayList<View>();
			for (final MeetingListViewFlipper viewFlipper : flipperList) {
				viewList.add(viewFlipper.meetingList);
				// An existing adapter is emptied; otherwise a new adapter is created and attached
				// to the page's list.
				if(viewFlipper.listAdapter != null){
					viewFlipper.listAdapter.clear();
				}else{
					viewFlipper.listAdapter = new MeetingListAdapter(baseActivity);
					viewFlipper.meetingList.setAdapter(viewFlipper.listAdapter);
				}
				
				// Both types get the same listener: pull-to-refresh reloads from the start and
				// get-more appends the next batch. List types other than 1 and 2 get no listener.
				if (viewFlipper.meetingListType == 1) {
					viewFlipper.meetingList
							.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
								@Override
								public void onRefresh() {
									getMeetingList("refresh", viewFlipper);
								}

								@Override
								public void onGetMore() {
									getMeetingList("get", viewFlipper);
								}
							});
				} else if (viewFlipper.meetingListType == 2) {
					viewFlipper.meetingList
							.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
								@Override
								public void onRefresh() {
									getMeetingList("refresh", viewFlipper);
								}

								@Override
								public void onGetMore() {
									getMeetingList("get", viewFlipper);
								}
							});
				}
			}
		}
		return viewList;
	}

	private void loadDataByTab() {
		MeetingListViewFlipper viewFlipper = null;
		// These defaults match case 1 and apply only if currentList is neither 1 nor 2.
		int privilegeId = 119;
		String privilegeStr = getString(R.string.conference_notHeld);
		switch (currentList) {
		case 1:
			tab.setDefautPress(R.id.tv_meeting_list_todo);
			viewFlipper = listViewFlipper.get(0);
			vpContent.setCurrentItem(0, false);
			privilegeId = 119;
			privilegeStr = getString(R.string.conference_notHeld);
			break;
		case 2:
			tab.setDefautPress(R.id.tv_meeting_list_undo);
			viewFlipper = listViewFlipper.get(1);
			vpContent.setCurrentItem(1, false);
			privilegeId = 120;
			privilegeStr = getString(R.string.conference_hasHeld);
			break;
		default:
			break;
		}

		// Permission is checked for 11 together with the page-specific id: 119 for pending and 120
		// for held.
		int[] meetingPermission = new int[] { 11, privilegeId };

		MPrivilegeResource meetingResource = PrivilegeUtile.checkHasOper(baseActivity,  meetingPermission);

		// An empty page, or one without an adapter, loads its first batch with "get". Without
		// permission, pull-to-refresh is disabled, the get-more footer is told zero items arrived,
		// and a denial text is shown. That text is the resource's message, or one built from the
		// page name when no resource was returned.
		if (viewFlipper != null
				&& (viewFlipper.listAdapter == null || viewFlipper.listAdapter.getCount() < 1)) {
			if (meetingResource != null
					&& meetingResource.isHasPermissions()) {
				getMeetingList("get", viewFlipper);
			} else {
				viewFlipper.meetingList.setIsHasRefresh(false);
				viewFlipper.meetingList.onGetMoreViewAfterRequest(0);
				if (meetingResource != null) {
					viewFlipper.meetingList
							.setLoadContent(meetingResource
									.getNoPermissionsMessage());
				} else {
					viewFlipper.meetingList
							.setLoadContent("您没有授权，\n不能查看" + privilegeStr + "事项");
				}

			}
		} else {
			// A page that already has rows is refreshed only for the pending tab, so the held tab
			// keeps its rows when the user switches back to it.
			if (currentList == 1) {
				if (meetingResource != null
						&& meetingResource.isHasPermissions()) {
					getMeetingList("refresh", viewFlipper);
				} else {
					viewFlipper.meetingList.setIsHasRefresh(false);
					viewFlipper.meetingList.onGetMoreViewAfterRequest(0);
					if (meetingResource != null) {
						viewFlipper.meetingList
								.setLoadContent(meetingResource
										.getNoPermissionsMessage());
					} else {
						viewFlipper.meetingList
								.setLoadContent("您没有授权，\n不能查看" + privilegeStr + "事项");
					}
				}
			}
		}
	}

	private void getMeetingList(String type,
			final MeetingListViewFlipper viewFlipper) {
		// Both branches send the same parameter array; a type other than "get" or "refresh" sends
		// no request.
		Object[] paramObj = prepareMethodParam(viewFlipper, type);
		MethodInvokeInfo methodInfo = null;
		if (type.equals("get")) {
			methodInfo = MultiVersionController.getMethodInvokeInfo(
					MeetingBiz.class, "getMeetingList", null);
			// The result arrives in the sucess callback and is appended to the list, because
			// isRefresh is false.
			baseActivity.execute_asy(methodInfo, paramObj,
					new BizExecuteListener<MPageData<MMeetingListItem>>(
							baseActivity) {
						@Override
						public void sucess(MPageData<MMeetingListItem> result) {
							loadList(result, viewFlipper, false);
						}
					});
		} else if (type.equals("refresh")) {
			methodInfo = MultiVersionController.getMethodInvokeInfo(
					MeetingBiz.class, "refreshMeetingList", null);
			baseActivity.execute_asy(methodInfo, paramObj,
					new BizExecuteListener<MPageData<MMeetingListItem>>(
							baseActivity) {
						@Override
						public void sucess(MPageData<MMeetingListItem> result) {
							loadList(result, viewFlipper, true);
						}
					});
		}
	}

	private Object[] prepareMethodParam(MeetingListViewFlipper viewFlipper,
			String methodType) {
		Map<Object, Object> paraMap = new HashMap<Object, Object>();
		// The meeting type string comes from the list type; other types leave it out of the map.
		switch (viewFlipper.meetingListType) {
		case 1:
			paraMap.put("meetingType", "listPendingMeeting");
			break;
		case 2:
			paraMap.put("meetingType", "listDoneMeeting");
			break;
		default:
			break;
		}
		// For example, a refresh of the pending page sends meetingType "listPendingMeeting",
		// startIndex 0 and size 20. A "get" takes startIndex from the list itself.
		if (methodType.equals("get")) {
			paraMap.put("startIndex", viewFlipper.meetingList.getStartIndex());
		} else {
			if (methodType.equals("refresh")) {
				paraMap.put("startIndex", 0);
			}
		}
		paraMap.put("size", 20);
		// The business method receives the map first and the activity second.
		Object paramObj[] = { paraMap, baseActivity };
		return paramObj;
	}

	private void loadList(MPageData<MMeetingListItem> data,
			MeetingListViewFlipper viewFlipper,
			boolean isRefresh) {
		MeetingListAdapter listAdapter = viewFlipper.listAdapter;
		// Passes the result, the list and its adapter to a list utility, choosing the refresh
		// helper or the get-more helper by isRefresh.
		if (isRefresh) {
			RefreshListViewUtils.refreshListView(data, viewFlipper.meetingList,
					listAdapter);
		} else {
			RefreshListViewUtils.getMoreListView(data, viewFlipper.meetingList,
					listAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the two tab ids change the page. The final setDefautPress then runs for whatever id
		// was clicked, repeating the press that loadDataByTab already made.
		switch (v.getId()) {
		case R.id.tv_meeting_list_todo:
			currentList = 1;
			loadDataByTab();
			break;
		case R.id.tv_meeting_list_undo:
			currentList = 2;
			loadDataByTab();
			break;
		}
		tab.setDefautPress(id);
	}

	/**
	 * 当前界面已有时，重新获取数据
	 */
	public void onResume() {
		super.onResume();
		// The first resume follows onCreateView's load, so it is skipped. Later resumes act only
		// when the pending page is current: they restart its list view and then fetch with "get".
		if (isFirstIn) {
			isFirstIn = false;
		} else {
			if (currentList == 1) {
				MeetingListViewFlipper viewFlipper = listViewFlipper.get(0);
				viewFlipper.meetingList
						.getListView().reStartListView();
				getMeetingList("get", viewFlipper);
			}
		}
	}
}
