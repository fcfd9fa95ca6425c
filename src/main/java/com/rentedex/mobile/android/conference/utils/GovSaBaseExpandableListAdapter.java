/*
 * Expandable-list adapter for the conference list. Its constructor replaces the base class's group
 * data with an ArrayAdapter of strings that uses the list_conference_header layout for each group
 * header row.
 */
package com.rentedex.mobile.android.conference.utils;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;

/**
 * 会议列表使用的ExpandableList适配器
 */
public class GovSaBaseExpandableListAdapter extends SaBaseExpandableListAdapter implements ArrayListAdapter.RentedexNotifyDataChange{
    
    
    protected  Activity  mContext;
    
    public GovSaBaseExpandableListAdapter(Activity context) {
        super(context);
        //设置列表头的样式
        mGroupData=new ArrayAdapter<String>(context, R.layout.list_conference_header);
    }
    
    
}
