/*
 * Holds the state of one flow list page: an inflated RefreshListLayout, its adapter, the flow
 * state it shows, a sort type and a latest ID.
 */
package com.rentedex.mobile.android.model.flow;

import android.view.LayoutInflater;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.flow.adapter.FlowListAdapter;

public class FlowListViewFlipper {
    public static final int C_iSortType_Time = 1;
    public static final int C_iSortType_Level = 2;
    
    public RefreshListLayout listFlow;
    public FlowListAdapter listAdapter;
    public long lastestID;
    public int flowstate;
    public int sortType;
    public BaseActivity activity;

    public FlowListViewFlipper(final BaseActivity activity, final int flowState) {
        this.activity = activity;
        this.flowstate = flowState;
        this.sortType = C_iSortType_Time;
        this.lastestID = -1;
        this.listFlow = (RefreshListLayout) LayoutInflater.from(activity).inflate(R.layout.view_refresh_layout, null);
        // The tag is 200 plus the flow state, so state 3 gives 203. The list starts sorted by
        // time, with lastestID at -1.
        listFlow.setTag(200 + flowState);
        listFlow.getListView().setDivider(null);
    }

    public void setSortType(final int sortType) {
        this.sortType = sortType;
    }
    
}
