/*
 * Shows a pageable list of collaboration items that the user can select, 20 items per request,
 * with the chosen items kept in a map the host supplies. onCreate reads the setup from arguments,
 * including an optional JSON request map, and onCreateView builds the adapter with that map and
 * starts the first load. When modleType is 3 the list holds form relation collaborations and a
 * my/other tab sets colType; otherwise it lists collaborations by flowState. The server version
 * picks which FlowBiz or FormBiz method is called, and every result goes through
 * loadFlowListAdapter, which either replaces or extends the list. The selection count is forwarded
 * to notifaInterface, and a 1002 activity result tells the adapter to apply a selection.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.common.view.TabLayout;
import com.rentedex.mobile.android.model.flow.adapter.FlowListForAssDocumentAdapter;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.HashMap;
import java.util.Map;

public class FlowListForAssDocumentFragment extends BaseFragment implements View.OnClickListener {
	public static final String C_sFlowAss_Request_FlowState = "state";
	public static final String C_sFlowAss_Request_SelectOrg = "selectorg";
	public static final String C_sFlowAss_Key_SelectLimt = "selectLimt";
	public static final String C_sFlowAss_Key_colType = "coltype";
	private ActionBarBaseActivity.M1ActionBar m1Bar;
	private TabLayout tabLayout;
	private RefreshListLayout refreshListLayout;
	/**
	 * Its selection changes are reported to notifaInterface as a count.
	 */
	public FlowListForAssDocumentAdapter listAdapter;
	private String title;
	private int flowState;
	/**
	 * A value of 3 turns on the tabs and the form relation endpoints; any other value uses the
	 * flowState list.
	 */
	private int modleType = 1;
	private long fromID;
	/**
	 * 1 is the "my" tab and 2 the "other" tab; only the form relation requests send it.
	 */
	private int colType = 1;
	/**
	 * The most items the adapter may select; it is 10000 when the argument is absent.
	 */
	private int selectLimt = 10000;
	private boolean containSubTable;
	/**
	 * Parsed once from JSON, then its paging keys are overwritten before every request on the
	 * 5.6.0+ relation path.
	 */
	private Map<String, Object> requestParamsMap = null;
	private String relationInitParam;
	private boolean isCanCheck = false;
	private Bundle b;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b = getArguments();
		// Without arguments it shows a notice and closes the host if baseActivity is already set.
		if (b == null) {
    		sendNotifacationBroad("协同参数为空");
            if (baseActivity != null) {
                baseActivity.finish();
            }
		} else {
			flowState = b.getInt(C_sFlowAss_Request_FlowState);
			modleType = b.getInt("modleType", 1);
			// -1 when no form ID is supplied.
			fromID = b.getLong(FromAssDocActivity.C_sFromAssDoc_Select_FormID, -1);
			selectLimt = b.getInt(C_sFlowAss_Key_SelectLimt, 10000);
			relationInitParam = b.getString(FromAssDocActivity.C_sFromAssDoc_Select_RelationInitParam);
			containSubTable = b.getBoolean("containSubTable", false);
			String requestParam = b.getString(FromAssDocActivity.C_sFromAssDoc_Select_RequestParamsMap);
			// The argument default is true, so isCanCheck ends up false only when the caller
			// passes false.
			isCanCheck = b.getBoolean("isCanCheck",true);
			if (requestParam != null) {
				try {
					requestParamsMap = JSONUtil.parseJSONString(requestParam, Map.class);
				} catch (M1Exception e) {
					CMPLog.e("转化关联参数是错误" + e.toString());
				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_flowlist_ass, null);
		refreshListLayout = (RefreshListLayout) v.findViewById(R.id.rlv_ass_flow);
		tabLayout = (TabLayout) v.findViewById(R.id.tl_ass_flow_na);
        // Highlighting "my" matches colType's default of 1.
        tabLayout.setDefautPress(R.id.tv_ass_flow_my);
		refreshListLayout.getListView().setDivider(null);
		// The tabs are wired up only in the relation mode.
		if (modleType == 3) {
			v.findViewById(R.id.tl_ass_flow_na).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tv_ass_flow_my).setOnClickListener(this);
			v.findViewById(R.id.tv_ass_flow_other).setOnClickListener(this);
		}
		listAdapter = new FlowListForAssDocumentAdapter(baseActivity, modleType, relationInitParam, containSubTable,isCanCheck);
		// Passes whatever setSelectMap stored earlier, so setSelectMap must be called before the
		// view is created for the adapter to share the host's map.
		listAdapter.setSelectMap(selectMap);
		listAdapter.setSelectNum(selectLimt);
		listAdapter.setDataChangerListener(new FlowListForAssDocumentAdapter.SelectDataChangerListener() {
			@Override
			public void notifacationDataChange(int num) {
				if (notifaInterface != null) {
					notifaInterface.notifaMainActivity(num);
				}
			}
		});
		refreshListLayout.setAdapter(listAdapter);
		refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getFlowListRefresh();
			}

			@Override
			public void onGetMore() {
				getFlowListLoadMore();
			}
		});
		// The first page is fetched through the load-more path, at the layout's current start
		// index.
		getFlowListLoadMore();
		return v;
	}

	private Map<Long, MCollaborationListItem> selectMap;

	public void setSelectMap(Map<Long, MCollaborationListItem> selectMap) {
		this.selectMap = selectMap;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Title and list are redrawn on resume, since the action bar is shared and selections may
		// have changed elsewhere.
		initTitle();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * flowState 1 to 4 each map to a title; any other value leaves the existing header text
	 * unchanged.
	 */
	private void initTitle() {
		String title = "";
		switch (flowState) {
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
		default:
			break;
		}
		if (m1Bar == null) {
            // Fetched lazily because m1Bar is never assigned in onCreateView.
            m1Bar = ((ActionBarBaseActivity) baseActivity).getM1Bar();
        }
        if (!"".equals(title)) {
            m1Bar.setHeadTextViewContent(title);
        }
	}

	/**
	 * 刷新适配器
	 */
	public void onRefesh() {
		initTitle();
		if (listAdapter != null) {
			listAdapter.notifyDataSetChanged();
		}
	}

	private void getFlowListLoadMore() {
		if (modleType == 3) {
			loadMoreRelationCollaborationForForm();
		} else {
			// 按服务器版本选择接口
			if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "6.0.0") >= 0) {
				// 加载更多我的协同列表适配器
				Object[] loginParms = new Object[] {
						flowState, -1, refreshListLayout.getStartIndex(), 20,new HashMap(),getActivity()
				};
				MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
						FlowBiz.class, "loadMoreColListForOther", null);
				((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
						new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
							@Override
							public void sucess(MPageData<MCollaborationListItem> result) {
								loadFlowListAdapter(result, false);
							}

							@Override
							public void error(M1Exception e) {
								super.error(e);
							}
						});
			} else {
				loadMoreColList();
			}
			
		}
	}
	
	/**
     * 加载更多
     */
    private void loadMoreColList() {
        // 加载更多我的协同列表适配器
        Object[] loginParms = new Object[] {
                flowState, -1, refreshListLayout.getStartIndex(), 20, getActivity()
        };
        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                FlowBiz.class, "loadMoreColList", null);
        ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
                    @Override
                    public void sucess(MPageData<MCollaborationListItem> result) {
                        loadFlowListAdapter(result, false);
                    }

                    @Override
                    public void error(M1Exception e) {
                        super.error(e);
                    }
                });
    }

    private void loadMoreRelationCollaborationForForm() {
        // Servers at 5.6.0 or above take the map-based request; older ones receive positional form
        // ID, tab, start index and page size.
        if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
            loadRelationCollForLatestVersion_V5_6(false);
        } else {
            // 加载更多关联协同
            Object[] loginParms = new Object[] {
                    baseActivity, fromID, colType, refreshListLayout.getStartIndex(), 20
            };
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                    FormBiz.class, "loadMoreRelationCollaborationForForm", null);
            ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
                    new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
                        @Override
                        public void sucess(MPageData<MCollaborationListItem> result) {
                            loadFlowListAdapter(result, false);
                        }
    
                        @Override
                        public void error(M1Exception e) {
                            super.error(e);
                        }
                    });
        }
    }

    /**
     * Writes paging into the shared map: Number is the layout's start index, or 0 on refresh so
     * the first page replaces the list, then size 20 and the current tab.
     */
    private void loadRelationCollForLatestVersion_V5_6(final boolean isRefresh) {
        // A null map means no request and no callback, so the list is left unchanged.
        if(requestParamsMap != null) {
            int number = refreshListLayout.getStartIndex();
            if(isRefresh) number = 0;
            requestParamsMap.put("Number", number);
            requestParamsMap.put("size", 20);
            requestParamsMap.put("colType", colType);
            // 加载关联协同
            Object[] loginParms = new Object[] {
                    baseActivity, requestParamsMap
            };
            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(
                    FormBiz.class, "loadRelationCollForLatestVersion", null);
            ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
                    @Override
                    public void sucess(MPageData<MCollaborationListItem> result) {
                        loadFlowListAdapter(result, isRefresh);
                    }

                    @Override
                    public void error(M1Exception e) {
                        super.error(e);
                    }
                });
        }
    }

    private void getFlowListRefresh() {
		if (modleType == 3) {
			refreshRelationCollaborationForForm();
		} else {
			// 加载刷新我的协同列表适配器
			Object[] loginParms = new Object[] { flowState, refreshListLayout.getStartIndex(),
					20,-1, getActivity() };
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class,
					"refreshCollaborationList", null);
			((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
					new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
						@Override
						public void sucess(MPageData<MCollaborationListItem> result) {
							loadFlowListAdapter(result, true);
						}

						@Override
						public void onPostExecute() {
							super.onPostExecute();
						}
					});
		}
	}

	/**
	 * 刷新关联协同
	 */
	private void refreshRelationCollaborationForForm() {
		if(HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
		    loadRelationCollForLatestVersion_V5_6(true);
		} else {
    		// 加载刷新关联协同列表
    		Object[] loginParms = new Object[] { baseActivity, fromID, colType, 20 };
    		MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
    				"refreshRelationCollaborationForForm", null);
    		((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
    				new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
    					@Override
    					public void sucess(MPageData<MCollaborationListItem> result) {
    						loadFlowListAdapter(result, true);
    					}
    
    					@Override
    					public void onPostExecute() {
    						super.onPostExecute();
    					}
    				});
		}
	}

	/**
	 * isRefresh picks whether the page replaces the list contents or is appended after them.
	 */
	private void loadFlowListAdapter(MPageData<MCollaborationListItem> result, boolean isRefresh) {
		if (isRefresh) {
			RefreshListViewUtils.refreshListView(result, refreshListLayout, listAdapter);
		} else {
			RefreshListViewUtils.getMoreListView(result, refreshListLayout, listAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_ass_flow_my) {
			// Switching tab sets colType before the refresh, so both this request and later paging
			// use the new tab.
			colType = 1;
			refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getFlowListRefresh();
				}

				@Override
				public void onGetMore() {
					getFlowListLoadMore();
				}
			});
			getFlowListRefresh();
		} else if (v.getId() == R.id.tv_ass_flow_other) {
			colType = 2;
			refreshListLayout.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
				@Override
				public void onRefresh() {
					getFlowListRefresh();
				}

				@Override
				public void onGetMore() {
					getFlowListLoadMore();
				}
			});
			getFlowListRefresh();
		}
		// Highlights the tapped view's ID, even when it matched neither tab.
		tabLayout.setDefautPress(v.getId());
	}

    public int getColType() {
        return colType;
    }
	
	/**
	 * Changing colType here does not reload; it takes effect on the next request.
	 */
	public void setColType(int colType) {
	    this.colType = colType;
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code with result 1002 makes the adapter apply its selection.
		if (resultCode == 1002 && listAdapter != null)
			listAdapter.selectItem();
	}
}
