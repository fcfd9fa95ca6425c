/*
 * Runs a paged search over collaboration items and shows the results in a refreshable list.
 * onCreate reads the search scope from the fragment arguments, and setListViewAdapter builds the
 * title and binds a FlowListAdapter. searchContent stores the chosen method and condition so that
 * later paging and resume calls repeat the same query. getFlowListLoadMore routes each query by
 * modleType to one of three asynchronous business calls, and every callback either replaces or
 * appends the page and reports the server's total. isLoading is set before the first request and
 * cleared in each listener's onPostExecute.
 */
package com.rentedex.mobile.android.model.flow.fragment;

import android.os.Bundle;

import com.rentedex.apps.m1.collaboration.vo.MCollaborationListItem;
import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.cmp.utils.log.CMPLog;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.bg.MBGBiz;
import com.rentedex.mobile.android.biz.flow.FlowBiz;
import com.rentedex.mobile.android.biz.form.FormBiz;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.fragment.SearchFragment;
import com.rentedex.mobile.android.model.common.updatedversion.HttpConfigration;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.flow.adapter.FlowListAdapter;
import com.rentedex.mobile.android.model.from.FromAssDocActivity;

import java.util.Map;

public class FlowSerrchFragment extends SearchFragment implements RefreshListView.OnRefreshListener {
    /**
     * Defaults to 3, which setListViewAdapter maps to the coll_toDo title prefix; a value in the
     * arguments overrides it.
     */
    int flowState = 3;
    
    protected RefreshListLayout listRefresh;
    protected ArrayListAdapter<MCollaborationListItem> listAdapter;
    
    private long templateID ;
    private String title;
    private long formID;
    private int colType = 1;

    /**
     * Last search method and condition passed to searchContent; onGetMore and onResume reuse them
     * so that paging and reloads stay on the same query.
     */
    private int searchMethod;
    private String condition1;

	/**
	 * Extra request parameters parsed from a JSON string in the arguments. Only the 5.6.0-or-later
	 * form path reads them, and the map stays null if the string is absent or fails to parse.
	 */
	private Map<String, Object> requestParamsMap = null;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Bundle mBudle = getArguments();
        if(mBudle != null){
            // Missing keys fall back to the getter defaults: modleType 1, flowState 3 and colType
            // 1, with 0 for templateID and formID.
            modleType = mBudle.getInt("modleType", 1);
            templateID = mBudle.getLong("templateID");
            title = mBudle.getString("title");
            flowState = mBudle.getInt(C_sFlowSearch_FlowState, 3);
            
            formID = mBudle.getLong(FromAssDocActivity.C_sFromAssDoc_Select_FormID);
            colType = mBudle.getInt("coltype", 1);
            
            String requestParamsMapStr = mBudle.getString(FromAssDocActivity.C_sFromAssDoc_Select_RequestParamsMap);
			if (requestParamsMapStr != null) {
				// A parse failure is only logged, so requestParamsMap stays null and the
				// 5.6.0-or-later form search later sends no request.
				try {
					requestParamsMap = JSONUtil.parseJSONString(requestParamsMapStr, Map.class);
				} catch (M1Exception e) {
					CMPLog.e("转化关联参数是错误" + e.toString());
				}
			}
        }
    }

    @Override
    public void setListViewAdapter() {
        String title = getResources().getString(R.string.coll_Search);
        
        // Prefixes the search label with a state resource. For example, flowState 2 gives
        // coll_sent followed by coll_Search, and any value outside 1 to 4 keeps the bare label.
        switch (flowState) {
        case 1:
            title =  getResources().getString(R.string.coll_unsent) + title;
            break;
            
        case 2:
            title =  getResources().getString(R.string.coll_sent) + title;
            break;
            
        case 3:
            title =  getResources().getString(R.string.coll_toDo) + title;
            break;
            
        case 4:
            title =  getResources().getString(R.string.coll_done) + title;
            break;
            
        default:
            break;
        }
        // The form-relation mode drops any state prefix and uses the plain search label.
        if(modleType == 3){
        	 title = getResources().getString(R.string.coll_Search);
        }
        initSearch(title,flowState);
        
        // The list view comes from the base class and gets its adapter here, before searchContent
        // registers this fragment as its refresh listener.
        listRefresh = getRefreListView();
        
        listAdapter = new FlowListAdapter(baseActivity);
        
        listRefresh.setAdapter(listAdapter);
    }

    @Override
    public void searchContent(int searchMethod,String condition1) {
    	this.searchMethod = searchMethod;
    	this.condition1 = condition1;
    	
        // The first page of every new search is requested as a refresh, so results from an earlier
        // query are replaced rather than appended.
        isLoading = true;
        listRefresh.setOnRefreshListener(this);
        listRefresh.getListView().setDivider(null);
        
        getFlowListLoadMore(searchMethod,condition1,true);
    }
    
    /**
     * Dispatches on modleType: 2 searches by template, 3 searches collaborations related to a
     * form, and any other value calls FlowBiz. Each branch requests offset 0 on a refresh and the
     * list's current start index otherwise, with a page size of 20.
     */
    private void getFlowListLoadMore(int type, String conditionStr,boolean isRefresh){
    	if(modleType == 2){
    		getFlowListLoadMoreForBG(type,conditionStr,isRefresh);
    	}else if(modleType == 3){
    		searchRelationCollaborationForForm(type,conditionStr,isRefresh);
    	} 
    	else {
            // Arguments are positional and must match the searchCollaborationList signature that
            // MultiVersionController resolves by name.
            Object[] loginParms = new Object[] {
            		flowState,type,conditionStr,20,
            		isRefresh == true?0:listRefresh.getStartIndex(),
            		getActivity()
            	};

            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FlowBiz.class,
                    "searchCollaborationList", null);
            ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
                    new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
                        @Override
                        public void sucess(MPageData<MCollaborationListItem> coll) {
                        	// A refresh replaces the adapter contents and a load-more appends to
                        	// them; either way the result count is updated from the server's
                        	// total.
                        	if(isRefresh){
                        		RefreshListViewUtils.refreshListView(coll,listRefresh, listAdapter);
                        	}else{
                        		RefreshListViewUtils.getMoreListView(coll,listRefresh, listAdapter);
                        	}
                        	searchResultCount(coll.getTotal());
                        }
                        
                        @Override
                        public void onPostExecute() {
                            super.onPostExecute();
                            // Clears the flag that searchContent set, once the asynchronous call
                            // has finished.
                            isLoading = false;
                        }
                    });
        }
    }
    
    private void getFlowListLoadMoreForBG(int type, String conditionStr,boolean isRefresh) {
        // Uses the same paging values as the FlowBiz path, but puts the activity first and adds
        // templateID, in the order searchCollaborationListForBG expects.
        Object[] loginParms = new Object[] {
        		getActivity(),templateID,flowState,type,conditionStr,
        		20,isRefresh == true?0:listRefresh.getStartIndex()
        	};

        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(MBGBiz.class,
                "searchCollaborationListForBG", null);
        ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
                new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
                    @Override
                    public void sucess(MPageData<MCollaborationListItem> coll) {
                    	if(isRefresh){
                    		RefreshListViewUtils.refreshListView(coll,listRefresh, listAdapter);
                    	}else{
                    		RefreshListViewUtils.getMoreListView(coll,listRefresh, listAdapter);
                    	}
                    	searchResultCount(coll.getTotal());

                    }

                    @Override
                    public void onPostExecute() {
                        super.onPostExecute();
                        isLoading = false;
                    }
                });
    }
    /**
     * 搜索表单关联协同
     */
	private void searchRelationCollaborationForForm(int type, String conditionStr, final boolean isRefresh) {
		// Servers at 5.6.0 or later take the map-based request. An equal version compares as 0, so
		// exactly 5.6.0 also takes this branch.
		if (HttpConfigration.compareVersion(HttpConfigration.C_sServerversion, "5.6.0") >= 0) {
			loadRelationCollForLatestVersion_V5_6(type, conditionStr, isRefresh);
		} else {
			// Older servers get positional arguments, and here the start index comes before the
			// page size of 20, unlike the other paths.
			Object[] loginParms = new Object[] {
					baseActivity,formID,colType,
	        		type,conditionStr,
	        		isRefresh == true?0:listRefresh.getStartIndex(),
	        		20
	        	};
	        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
	                "searchRelationCollaborationForForm", null);
	        ((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
	                new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
	                    @Override
	                    public void sucess(MPageData<MCollaborationListItem> coll) {
	                    	if(isRefresh){
	                    		RefreshListViewUtils.refreshListView(coll,listRefresh, listAdapter);
	                    	}else{
	                    		RefreshListViewUtils.getMoreListView(coll,listRefresh, listAdapter);
	                    	}
	                    	searchResultCount(coll.getTotal());
	                    }
	                    @Override
	                    public void error(M1Exception e) {
	                    	super.error(e);
	                    }
	                     
	                    @Override
	                    public void onPostExecute() {
	                        super.onPostExecute();
	                        isLoading = false;
	                    }
	                });
		}
	}
	
	private void loadRelationCollForLatestVersion_V5_6(int type, String conditionStr, final boolean isRefresh) {
		// Without the parsed parameter map, no request is made.
		if (requestParamsMap != null) {
			
			// The paging and search fields are written into the stored map itself, so each call
			// overwrites the previous call's values. For example, a refresh puts Number 0 and size
			// 20.
			int startIndex = isRefresh?0:listRefresh.getStartIndex();
			requestParamsMap.put("Number", startIndex);
			requestParamsMap.put("size", 20);
			requestParamsMap.put("colType", colType);
			requestParamsMap.put("searchMethod", type);
			requestParamsMap.put("condition", conditionStr);
			
			Object[] loginParms = new Object[] {
					baseActivity, requestParamsMap
				};
			MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(FormBiz.class,
					"loadRelationCollForLatestVersion", null);
			((BaseActivity) getActivity()).execute_asy(methodInfo, loginParms,
					new BizExecuteListener<MPageData<MCollaborationListItem>>(getActivity()) {
						@Override
						public void sucess(MPageData<MCollaborationListItem> coll) {
							if (isRefresh) {
								RefreshListViewUtils.refreshListView(coll, listRefresh, listAdapter);
							} else {
								RefreshListViewUtils.getMoreListView(coll, listRefresh, listAdapter);
							}
							searchResultCount(coll.getTotal());
						}
						
						@Override
						public void error(M1Exception e) {
							super.error(e);
						}
						
						@Override
						public void onPostExecute() {
							super.onPostExecute();
							isLoading = false;
						}
					});
		}
	}

    @Override
    public void onRefresh() {
    	
    }

    @Override
    public void onGetMore() {
    	// Load-more repeats the stored query with isRefresh false, so the next page is appended
    	// from the list's start index.
    	getFlowListLoadMore(searchMethod,condition1,false);
    }

    /**
     * The first resume only clears this flag and loads nothing. Every later resume re-runs the
     * stored query from offset 0.
     */
    private boolean isFirst = true;
    @Override
    public void onResume() {
        super.onResume();
        if(isFirst){
            isFirst = isFirst == true?false:true;
        }else{
        	getFlowListLoadMore(searchMethod,condition1,true);
        }
    }
}
