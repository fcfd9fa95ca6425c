/*
 * Shows documents for the user to pick, in a pull-to-refresh list that loads 20 at a time. Pages
 * come from EdocBiz "getMEdocList4Quote", called through MultiVersionController and run
 * asynchronously on the host BaseActivity. onCreate reads the state, module type, selection limit
 * and relation parameters from the arguments. onCreateView builds the adapter, gives it the
 * selection map and limit, forwards selection counts to notifaInterface, and starts the first
 * load. When a result with code 1002 arrives, the adapter's last opened item is added to the
 * selection.
 */
package com.rentedex.mobile.android.model.edoc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.edoc.vo.MEdocListItem;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.edoc.EdocBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.Map;

public class EdocListForAssDocumentFragment extends BaseFragment implements
		View.OnClickListener {
	public static final String C_sFlowAss_Request_FlowState = "state";
	public static final String C_sFlowAss_Request_SelectOrg = "selectorg";
	public static final String C_sFlowAss_Key_colType = "coltype";
	public static final String C_sFlowAss_Key_SelectLimt = "selectLimt";
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	private TabLayout tabLayout;
	private RefreshListLayout refreshListLayout;
	public EdocListForAssDocumentAdapter listAdapter;
	private Bundle bundle;
	private int modleType = 1;
	private String title;
	private long fromID;
	/**
	 * Reaches the adapter only inside onCreateView, so setSelectMap must be called before the view
	 * is created.
	 */
	private Map<Long, MEdocListItem> selectMap;
	private int colType = 1;
	/**
	 * Used when the argument is absent; it is passed to the adapter as its selection limit.
	 */
	private int selectLimt = 10000;
	private int edocState;

	private String relationInitParam;
	private boolean containSubTable;
	private Map<String, Object> requestParamsMap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		bundle = getArguments();
		// With no arguments, the fragment broadcasts a notice and finishes the host activity, and
		// every field keeps its default.
		if (bundle == null) {
			sendNotifacationBroad("\u516c\u6587\u53c2\u6570\u4e3a\u7a7a");
			if (baseActivity != null) {
				baseActivity.finish();
			}
		} else {
			edocState = bundle.getInt("state");
			modleType = bundle.getInt("modleType", 1);
			fromID = bundle.getLong(
					FromAssDocActivity.C_sFromAssDoc_Select_FormID, -1);
			selectLimt = bundle.getInt("selectLimt", 10000);

			relationInitParam = bundle
					.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
			containSubTable = bundle.getBoolean("containSubTable", false);
			String params = bundle
					.getString(FromAssDocActivity.C_sFromAssDoc_Select_RequestParamsMap);

			// The JSON request parameters are parsed into a map; if parsing fails, the error is
			// logged and requestParamsMap stays null.
			if (params != null) {
				try {
					requestParamsMap = (Map<String, Object>) JSONUtil
							.parseJSONString(params, Map.class);
				} catch (M1Exception e) {
					CMPLog.d("\u8f6c\u5316\u5173\u8054\u53c2\u6570\u662f\u9519\u8bef" + e.toString());
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_flowlist_ass, null);
		refreshListLayout = (RefreshListLayout) v
				.findViewById(R.id.rlv_ass_flow);
		tabLayout = (TabLayout) v.findViewById(R.id.tl_ass_flow_na);
		tabLayout.setDefautPress(R.id.tv_ass_flow_my);
		refreshListLayout.getListView().setDivider(null);

		// Tab click handlers are attached only for module type 3.
		if (modleType == 3) {
			v.findViewById(R.id.tl_ass_flow_na).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tv_ass_flow_my).setOnClickListener(this);
			v.findViewById(R.id.tv_ass_flow_other).setOnClickListener(this);
		}
		listAdapter = new EdocListForAssDocumentAdapter(baseActivity,
				modleType, relationInitParam, containSubTable);
		// The map, possibly null, is shared with the adapter, so the adapter's selections fill the
		// map the caller supplied.
		listAdapter.setSelectMap(selectMap);
		listAdapter.setSelectNum(selectLimt);
		listAdapter
				.setDataChangerListener(new EdocListForAssDocumentAdapter.SelectDataChangerListener() {

					@Override
					public void notifacationDataChange(int selectNum) {
						if (notifaInterface != null) {
							notifaInterface.notifaMainActivity(selectNum);
						}

					}
				});

		refreshListLayout.setAdapter(listAdapter);
		// Pull-down reloads from index 0 and replaces the list; get-more requests from the
		// layout's start index and appends.
		refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				getDocumentListLoadMore(false);

			}

			@Override
			public void onGetMore() {
				getDocumentListLoadMore(true);

			}
		});
		// The first load passes true, so it uses the layout's start index and appends its result
		// through getMoreListView.
		getDocumentListLoadMore(true);
		return v;
	}

	public void setSelectMap(Map<Long, MEdocListItem> selectMap) {
		this.selectMap = selectMap;
	}

	/**
	 * Rebinds the rows on return so the checkboxes show selections made while away, such as one
	 * added by selectItem.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initTitle();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	// 初始化标题
	private void initTitle() {
		String title = "";
		switch (edocState) {
		case 1:
			title = getResources().getString(R.string.coll_unsent);
			break;
		case 2:
			title = getResources().getString(R.string.coll_sent);
			break;
		case 3:
			title = getResources().getString(R.string.coll_toDo);
			break;
		case 4:
			title = getResources().getString(R.string.coll_done);
			break;
		case 19:
			title = getResources().getString(R.string.document_dispatch);
			break;
		case 20:
			title = getResources().getString(R.string.document_receipt);
			break;
		case 21:
			title = getResources().getString(R.string.document_sign);
			break;
		}
		if (m1Bar == null) {
			m1Bar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
		}
		if (!"".equals(title)) {
			m1Bar.setHeadTextViewContent(title);
		}
	}

	// 全局刷新代办已办选项
	public void onRefesh() {

		initTitle();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	public void getDocumentListLoadMore(final boolean isLoadMore) {
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(EdocBiz.class,
						"getMEdocList4Quote", null);
		// The seven arguments are the state, 0, two empty strings, the start offset, the page size
		// of 20 and the activity. For example, a refresh sends offset 0, while load-more sends the
		// layout's current start index.
		Object[] loginParms = new Object[7];
		loginParms[0] = edocState;
		loginParms[1] = 0;
		loginParms[2] = "";
		loginParms[3] = "";
		loginParms[4] = isLoadMore ? refreshListLayout.getStartIndex() : 0;
		loginParms[5] = 20;
		loginParms[6] = getActivity();
		((BaseActivity) getActivity()).execute_asy(methodInvokeInfo, loginParms,
				new BizExecuteListener<MPageData<MEdocListItem>>(getActivity()) {
					@Override
					public void sucess(MPageData<MEdocListItem> result) {
						// A load-more result (isLoadMore true) is appended; any other result
						// replaces the list.
						loadDocumentListAdapter(result,!isLoadMore);
					}

					@Override
					public void onPostExecute() {
						super.onPostExecute();
					}

					@Override
					public void error(M1Exception e) {
						super.error(e);
						// After the base error handling, a short toast shows the exception
						// details.
						Toast.makeText(getActivity(), e.getDetails(), Toast.LENGTH_SHORT).show();
					}
				});
	}

	private void loadDocumentListAdapter(MPageData<MEdocListItem> result, boolean refresh)
	{
		if (refresh)
		{
			RefreshListViewUtils.refreshListView(result, refreshListLayout,
                    listAdapter);
		}
		else
		{
			RefreshListViewUtils.getMoreListView(result,
                    refreshListLayout, listAdapter);
		}
	}



	/**
	 * Tapping either tab sets colType to 1 or 2 and installs a refresh listener whose callbacks do
	 * nothing. After a tab tap, refresh and load-more gestures no longer send a request.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.tv_ass_flow_my) {
			colType = 1;
			refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {

				}

				@Override
				public void onGetMore() {

				}
			});
		} else if (v.getId() == R.id.tv_ass_flow_other) {
			colType = 2;
			refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {

				@Override
				public void onRefresh() {

				}

				@Override
				public void onGetMore() {

				}
			});
		}
		// Highlights the tapped tab.
		tabLayout.setDefautPress(v.getId());

	}

	public int getColType() {
		return colType;
	}

	public void setColType(int colType) {
		this.colType = colType;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; any request code returning 1002 adds the adapter's last
		// opened item.
		if (resultCode == 1002) {

			if (listAdapter != null) {
				listAdapter.selectItem();
			}
		}

	}

}
