/*
 * Shows one pending column's to-do items in a pull-to-refresh list and drives the host activity's
 * shared action bar for that list. On view creation it wires the bar's center view and right
 * button, then asks PendingBiz for the column list. The first column becomes currentColumn and its
 * items are fetched; an empty column list puts an empty page into the list instead. Every later
 * load (refresh, load-more, resume, a column picked in the dialog) goes through
 * getTodoListByCondition with currentColumn. The isShow flag, set by setTodoActionBar, decides
 * whether setActionBar may write to the shared bar, and isFirst keeps the first onResume from
 * loading a second time.
 */
package com.rentedex.mobile.android.model.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.pending.MPendingColumn;
import com.rentedex.apps.m1.common.vo.pending.MPendingListItem;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.m1.utils.json.JSONUtil;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.common.pending.PendingBiz;
import com.rentedex.mobile.android.model.base.ActionBarBaseActivity;
import com.rentedex.mobile.android.model.base.BaseFragment;
import com.rentedex.mobile.android.model.common.utils.RefreshListViewUtils;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.common.view.RefreshListView;
import com.rentedex.mobile.android.model.main.RentedexTodoSearchActivity;
import com.rentedex.mobile.android.model.main.adapter.TodoListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentedexAllTodoListFragment extends BaseFragment implements RefreshListView.OnRefreshListener , View.OnClickListener{
    /**
     * True until the first onResume has run, and set back to true on onDestroyView and onDestroy,
     * because onCreateView already starts the first load.
     */
    private boolean isFirst = true;
    private View centerView;
    private View searchBanner;

    private View mainView;

    private ActionBarBaseActivity.M1ActionBar actionBar;

    private ActionBarBaseActivity baseActivity;

    private RefreshListLayout listLayout;
    private TodoListAdapter listAdapter;

    /**
     * Column whose items the list shows; it stays null until the column list arrives and is not
     * empty.
     */
    private MPendingColumn currentColumn;

    private int columnSize = 0;

    /**
     * Last value passed to setTodoActionBar; while it is false, setActionBar leaves the shared bar
     * alone, so a load that finishes while the other page is shown does not overwrite its title.
     */
    private boolean isShow = true;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_alltodo, null);

        // The host must be an ActionBarBaseActivity, or this cast throws ClassCastException.
        baseActivity = (ActionBarBaseActivity) getActivity();

        actionBar = baseActivity.getM1Bar();

        centerView = actionBar.getCenterBarView();
        centerView.setOnClickListener(this);

        // Arrow inside the center view; showDialog turns it to the up drawable while the column
        // dialog is open.
        disBanner = centerView.findViewById(R.id.iv_head_dis);
        disBanner.setVisibility(View.VISIBLE);


        searchBanner = actionBar.getRightBarButton();
        searchBanner.setOnClickListener(this);

        actionBar.getRightBarMessageButton().setVisibility(View.GONE);

        // init the listview data

        listLayout = (RefreshListLayout) mainView.findViewById(R.id.refresh_all_todo_list);

        listLayout.setOnRefreshListener(this);

        listLayout.getListView().setDivider(null);
        listAdapter = new TodoListAdapter(baseActivity);

        listLayout.setAdapter(listAdapter);



        // Only the columns are requested here; the items follow once the column response names a
        // first column.
        getPendingConditionList();
        return mainView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding only records isShow = false and leaves the bar as it is for the page that is now
        // visible.
        if(isVisibleToUser) {
            setTodoActionBar(true);
        }else {
            setTodoActionBar(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume because onCreateView has just requested the data.
        if(!isFirst) {
            if(currentColumn != null) {
                getTodoListByCondition(currentColumn, true);
            }
            listAdapter.notifyDataSetChanged();
        }
        isFirst = false;
        // When the "SettingChangeDep" file holds ischanged = true, the columns are reloaded from
        // scratch, which picks the first column again. Clearing the file before the reload means
        // one change triggers only one reload.
        SharedPreferences shared = baseActivity.getSharedPreferences("SettingChangeDep", Context.MODE_PRIVATE);
        if(shared != null) {
            if(shared.contains("ischanged")) {
                if(shared.getBoolean("ischanged", false)) {

                    shared.edit().clear().commit();
                    getPendingConditionList();
                }
            }
        }
    }

    public void setActivity(ActionBarBaseActivity baseActivity) {
        // Only the first activity passed in is kept; onCreateView still replaces it with
        // getActivity().
        if(this.baseActivity == null) {
            this.baseActivity = baseActivity;
        }
    }

    public void setTodoActionBar(boolean isShow) {
        this.isShow = isShow;
        if(isShow) {
            // Fetches the bar lazily when this runs before onCreateView; with no activity known
            // yet it returns with only isShow updated.
            if (actionBar == null) {
                if (baseActivity == null){
                    return;
                }
                actionBar = baseActivity.getM1Bar();
                centerView = actionBar.getCenterBarView();
                disBanner = centerView.findViewById(R.id.iv_head_dis);
            }
            if (currentColumn == null) {
                // Before any column has loaded, the generic Main_Todo string is the title.
                actionBar.setHeadTextViewContent(baseActivity.getString(R.string.Main_Todo));
            } else {
                actionBar.setHeadTextViewContent(currentColumn.getColumuTitle());
            }

            actionBar.cleanLeftView();

            centerView = actionBar.getCenterBarView();

            centerView.setOnClickListener(this);

            disBanner = centerView.findViewById(R.id.iv_head_dis);

            disBanner.setVisibility(View.VISIBLE);

            searchBanner = actionBar.getRightBarButton();
            searchBanner.setVisibility(View.VISIBLE);

            searchBanner.setOnClickListener(this);

            centerView.setOnClickListener(this);
            disBanner.setVisibility(View.VISIBLE);

            actionBar.getMainLeftView().setVisibility(View.VISIBLE);
            actionBar.getRightContent().setVisibility(View.VISIBLE);
            actionBar.getRightBarMessageButton().setVisibility(View.GONE);
        }
    }

    /**
     * Requests one page of 20 items for column. A refresh asks from index 0, calls reStartListView
     * and hands the page to refreshListView; load-more asks from listLayout.getStartIndex() and
     * hands it to getMoreListView. For example, a refresh sends index 0, size 20, and the column's
     * title and condition. A null column sends nothing.
     */
    private void getTodoListByCondition(MPendingColumn column,final boolean isRefresh) {
        if (column != null) {
            // The argument order is fixed: the query map first, then the activity, matching the
            // PendingBiz method that MultiVersionController looks up.
            Object[] params = new Object[] {
                    new HashMap<String, Object>(), baseActivity
            };

            // Reads back the same map object placed in params, so the entries put below are part
            // of the call's arguments.
            Map<String, Object> map = (Map<String, Object>) params[0];

            if(isRefresh) {
                map.put("index", 0);
            }else {
                map.put("index", listLayout.getStartIndex());
            }

            map.put("size", 20);
            map.put("name", column.getColumuTitle());
            map.put("condition", column.getColumuCondition());

            MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(PendingBiz.class, "getMPendingList", null);

            baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MPendingListItem>>(baseActivity) {
                public void sucess(MPageData<MPendingListItem> result) {
                    if(isRefresh) {
                        listLayout.reStartListView();
                        RefreshListViewUtils.refreshListView(result, listLayout, listAdapter);
                    }else {
                        RefreshListViewUtils.getMoreListView(result, listLayout, listAdapter);
                    }
                };

                @Override
                public void error(M1Exception e) {
                    super.error(e);
                }

            });
        }
    }

    /**
     * Column list from the last successful fetch; it is handed to the dialog as its choices and
     * stays null before that.
     */
    private List<MPendingColumn> list = null;
    private void getPendingConditionList() {

        Object[] params = new Object[] {
                baseActivity
        };

        MethodInvokeInfo methodInfo = MultiVersionController.getMethodInvokeInfo(PendingBiz.class, "getPendingConditionList", null);

        baseActivity.execute_asy(methodInfo, params, new BizExecuteListener<MPageData<MPendingColumn>>(baseActivity) {
            public void sucess(MPageData<MPendingColumn> result) {

                // A null result leaves the list, currentColumn and the title unchanged.
                if(result != null) {
                    list = result.getDataList();
                    if(list != null && list.size() > 0) {
                        MPendingColumn column = list.get(0);

                        // The fetch receives the column directly, so it does not depend on
                        // currentColumn being assigned first.
                        getTodoListByCondition(column,true);
                        currentColumn = column;
                        columnSize = list.size();
                        setActionBar(column.getColumuTitle());

                    }else {
                        setActionBar(baseActivity.getString(R.string.Main_Todo));
                        // An empty page with total 0 goes through the refresh path, so items left
                        // over from an earlier column are replaced by nothing.
                        MPageData<MPendingListItem> nullData = new MPageData<MPendingListItem>();
                        List<MPendingListItem> listData = new ArrayList<MPendingListItem>();
                        nullData.setDataList(listData);
                        nullData.setTotal(0);
                        RefreshListViewUtils.refreshListView(nullData, listLayout, listAdapter);
                    }
                }
            };



            @Override
            public void error(M1Exception e) {
                super.error(e);
            }

        });


    }

    /**
     * Sets the bar title and re-wires the search button, center view and arrow. searchBanner,
     * centerView and disBanner must already be set by onCreateView or setTodoActionBar, because
     * they are used here without checks.
     */
    private void setActionBar(String text) {
        if(isShow) {
            if (actionBar == null) {
                actionBar = baseActivity.getM1Bar();
            }

            actionBar.setHeadTextViewContent(text);
            searchBanner.setVisibility(View.VISIBLE);
            searchBanner.setOnClickListener(this);
            centerView.setOnClickListener(this);
            disBanner.setVisibility(View.VISIBLE);
        }
    }

    private View disBanner = null;
    /**
     * Opens AllTodoKuaijieFragmentDialog on the column list and currentColumn, with the arrow
     * turned up while the dialog is open. Picking a column and dismissing the dialog both turn the
     * arrow back down.
     */
    private void showDialog(View view) {
        final AllTodoKuaijieFragmentDialog fragment = AllTodoKuaijieFragmentDialog.newInstance(list, currentColumn);
        fragment.setTodoTypeChangeListener(new AllTodoKuaijieFragmentDialog.TodoTypeChangeListener() {
            @Override
            public void todoTypeChange(MPendingColumn item) {
                if(disBanner != null) {
                    disBanner.setBackgroundResource(R.drawable.ic_slidmenu_down);
                }
                // Compares references: picking the column already shown only closes the dialog; a
                // different one updates the title and reloads it from index 0.
                if(currentColumn != item) {
                    currentColumn = item;
                    setActionBar(currentColumn.getColumuTitle());
                    getTodoListByCondition(currentColumn,true);
                }
                fragment.dismiss();

            }
        });
        fragment.setOnDismissListener(new AllTodoKuaijieFragmentDialog.OnDismissListener() {

            @Override
            public void dismiss() {
                if(disBanner != null) {
                    disBanner.setBackgroundResource(R.drawable.ic_slidmenu_down);
                }

            }
        });
        if(disBanner != null) {
            disBanner.setBackgroundResource(R.drawable.ic_slidmenu_up);
        }
        fragment.show(getActivity().getSupportFragmentManager(), "tdialog");
    }

    @Override
    public void onRefresh() {
        // Both refresh and load-more use currentColumn, so they do nothing until a column has
        // loaded.
        getTodoListByCondition(currentColumn,true);
    }

    @Override
    public void onGetMore() {
        getTodoListByCondition(currentColumn,false);
    }

    @Override
    public void onClick(View view) {
        // Compares by identity with the views last taken from the bar; setTodoActionBar stores the
        // bar's views again each time the page is shown.
        if (view == centerView) {
            showDialog(view);
        } else if (view == searchBanner) {
            Intent intent = new Intent(baseActivity,RentedexTodoSearchActivity.class);
            String columnStr = "";
            // The search screen gets currentColumn as JSON under "column"; if writing the JSON
            // fails, the initial value is sent instead.
            try {
                columnStr = JSONUtil.writeEntityToJSONString(currentColumn);
            } catch (M1Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("column", columnStr);
            baseActivity.startActivity(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirst = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirst = true;
    }

}
