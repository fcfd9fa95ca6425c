/*
 * Draws each no-flow form record as a row. The row starts with a cell holding a checkbox, a row
 * number or a lock icon, followed by one text cell per form column. Those cells sit in a
 * horizontal scroll view that follows the list fragment's scrolling. Row views are recycled
 * through a ViewHolder, so each call resets visibility and text before filling them from the
 * item's field map. Select mode shows a checkbox and a go control that opens the record's edit
 * screen in BusinessShowActivity; other modes show the row number and a lock icon for state "3".
 */
package com.rentedex.mobile.android.model.business.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormColumnItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;
import com.rentedex.mobile.android.model.business.utile.CreatTextViewUtile;
import com.rentedex.mobile.android.model.common.view.MyHScrollView;

import java.util.HashMap;
import java.util.Map;

public class BusinessNoFlowListAdapter extends BaseBusinessNoFlowListAdapter{
	
	public BusinessNoFlowListAdapter(BaseActivity pcontext, TwoWayListFragment pbn2,int pstype, boolean isCanCheck,Map<Long, MNoflowFormDataItem> pmapSelectData, MNoFlowFormBasicInfo baseinfo) {
		super(pcontext, pbn2,pstype, isCanCheck, pmapSelectData, baseinfo);
	}

	/**
	 * Adds the scroll view, cell container, column text views keyed by column name, number text
	 * and lock icon to the checkbox, go view and item fields the shared holder supplies.
	 */
	private class ViewHolder extends BusinessViewHolder{
    	public HorizontalScrollView scrollView;
    	public LinearLayout llDataTip;
    	
    	public LinearLayout llContent;
    	public Map<String,TextView> mapTextView;
    	public TextView tvNo;
    	public ImageView imgLock;
   
    }
	
    /**
     * Each inflated row registers one of these with the list fragment. Every scroll change it
     * reports moves this row's scroll view to the same offset, which keeps columns aligned across
     * rows.
     */
    class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener{
        MyHScrollView mScrollViewArg;
        public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
            mScrollViewArg = scrollViewar;
        }
        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {
        	mScrollViewArg.smoothScrollTo(l, t);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parentView) {
	    ViewHolder viewHolder = null;
	    if(convertView == null){
	    	convertView = mInflater.inflate(R.layout.view_business_noflowlist_item, null); 
	    	viewHolder = new ViewHolder();
	    	
	    	Map<String,TextView> mapTextView = new HashMap<String,TextView>();
	    	//表单里的每条要显示的数据
	    	MyHScrollView scrollView1 = (MyHScrollView) convertView.findViewById(R.id.mh_business_noflowlist_date);
	    	LinearLayout llContent =(LinearLayout)convertView.findViewById(R.id.ll_business_noflowlist_datecotent);
	    	
	    	LinearLayout llDataTip = (LinearLayout)convertView.findViewById(R.id.ll_business_noflowlist_date_1);
	    	//表单右侧
	    	View vGo = convertView.findViewById(R.id.ll_business_noflowlist_go);
	    	
	    	viewHolder.scrollView = scrollView1;
	    	viewHolder.mapTextView = mapTextView;
	    	viewHolder.llContent = llContent;
	    	viewHolder.llDataTip = llDataTip;
	    	viewHolder.vGO = vGo;
	    	
	    	
	    	// Registration happens only when a row view is created, so a recycled row keeps its
	    	// single listener.
	    	bn2.addOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
	    	//取得加在dataTip前面的选择列或数据序号
	    	View row =  mInflater.inflate(R.layout.view_noflow_row_hander, null); 
	    	CheckBox cb = (CheckBox)row.findViewById(R.id.cb_noflow_hander_select);
	    	ImageView imgLock = (ImageView)row.findViewById(R.id.img_noflow_hander_lock);
	    	TextView tv = (TextView)row.findViewById(R.id.tv_noflow_hander_name);
    		
    		viewHolder.cbSelect = cb;
    		viewHolder.tvNo = tv;
    		viewHolder.imgLock = imgLock;
    		
    		llDataTip.addView(row);

	    	// Column cells are built once, from the column list at inflation time, and are tagged
	    	// and keyed by column name; recycled rows keep these cells.
	    	for(MNoFlowFormColumnItem item : this.baseInfo.getColumnList()){
	    		TextView tvv = CreatTextViewUtile.createTextViewRow(context ,item.getDisplayName(),llContent);
	    		tvv.setTag(item.getName());
	    		llContent.addView(tvv);
	    		mapTextView.put(item.getName(), tvv);
	    	}
	    	llDataTip.requestLayout();
	    	
	    	convertView.setTag(viewHolder);
	    }else{
	    	viewHolder = (ViewHolder)convertView.getTag();
	    }
	    
	    // Even positions are white and odd ones light grey, so position 0 is white and position 1
	    // grey.
	    if (position % 2 == 0) {
	    	viewHolder.scrollView.setBackgroundColor(Color.rgb(255, 255, 255));
	    } else {
	    	viewHolder.scrollView.setBackgroundColor(Color.rgb(241, 241, 241));
	    }
	    
	    // Numbers start at 1, so position 4 shows "5". All three leading widgets start hidden, and
	    // the mode branch below shows the right ones.
	    viewHolder.tvNo.setText("" + (position+1));
	    viewHolder.tvNo.setVisibility(View.INVISIBLE);
	    viewHolder.cbSelect.setVisibility(View.INVISIBLE);
	    viewHolder.imgLock.setVisibility(View.INVISIBLE);

	    final MNoflowFormDataItem item = this.getItem(position);
	    Map<String,Object> mapDate = item.getFieldDataMapper();
	    // Clearing first stops a recycled row from showing a previous item's value in a column
	    // this item lacks. Field keys with no matching column are skipped, and null values show as
	    // empty.
	    for(TextView tvClear : viewHolder.mapTextView.values()){
	    	tvClear.setText("");
	    }
	    for(String ss : mapDate.keySet()){
	    	TextView tvItem = viewHolder.mapTextView.get(ss);
	    	if(tvItem != null){
	    		if(mapDate.get(ss) != null){
	    			tvItem.setText(mapDate.get(ss).toString());
	    		}else{
	    			tvItem.setText("");
	    		}
	    	}
	    }
	    
	    viewHolder.itemDate = item;
	    //设置item项的数据
	    if(showType == BusinessNoflowList2.C_iBusinessNoflowList_Type_Select){
	    	viewHolder.cbSelect.setVisibility(View.VISIBLE);
	    	viewHolder.imgLock.setVisibility(View.INVISIBLE);
	    	viewHolder.tvNo.setVisibility(View.INVISIBLE);
	    	
	    	viewHolder.vGO.setVisibility(View.VISIBLE);
	    	
	    	if(this.mapSelectData != null){
	    		// Checked when the selection map holds the item's data ID parsed as a long; a
	    		// non-numeric ID throws NumberFormatException.
	    		if(mapSelectData.containsKey(Long.parseLong(item.getDataID()))){
	    			viewHolder.cbSelect.setChecked(true);
	    		}else{
	    			viewHolder.cbSelect.setChecked(false);
	    		}
	    	}
	    	// isCanCheck decides whether the go control stays visible.
	    	if(isCanCheck){
	    		viewHolder.vGO.setVisibility(View.VISIBLE);
	    	}else{
	    		viewHolder.vGO.setVisibility(View.GONE);
	    	}
	    	
	    	// A fresh listener on each bind captures this row's item.
	    	viewHolder.vGO.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setCurrChickItem(item);
					//保存表单基本信息，供明细页使用
					BusinessLoadDataUtil.setObjectForKey(BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
					
			    	Intent intent = new Intent();
			    	intent.setClass(context, BusinessShowActivity.class);
			    	intent.putExtra(BusinessShowActivity.C_iBusinessShow_TypeKey, BusinessShowActivity.C_iBusinessShow_Type_EditeUnFlowList);//修改外出
			    	// The basic info goes to BusinessLoadDataUtil for the detail screen. The
			    	// bundle carries the lock flag for state "3" only, plus the starter member ID,
			    	// from, the data ID as a long and isnew false.
			    	Bundle bundlee =new Bundle();
			    	if("3".equals(item.getState())){
			    		bundlee.putBoolean("isLock", true);
			    	}
			    	bundlee.putString("startMemberID", item.getStartMemberID());
			    	if(showType == BusinessNoflowList2.C_iBusinessNoflowList_Type_Select){//是选择的
				    	bundlee.putInt("from", 3);
			    	}else{
				    	bundlee.putInt("from", 1);//普通查询
			    	}
			    	bundlee.putLong("dataID", Long.parseLong(item.getDataID()));
			    	bundlee.putBoolean("isnew", false);
			    	
			    	intent.putExtra("data", bundlee);
			    	// Started for result with request code 1001 from the adapter's activity.
			    	context.startActivityForResult(intent, 1001);
				}
			});
	    	
	    }else{
	    	viewHolder.cbSelect.setVisibility(View.INVISIBLE);
	    	viewHolder.tvNo.setVisibility(View.VISIBLE);
	    	
	    	// State "3" records show the lock icon next to their number.
	    	if("3".equals(item.getState())){
	    		viewHolder.imgLock.setVisibility(View.VISIBLE);
	    	}else{
	    		viewHolder.imgLock.setVisibility(View.INVISIBLE);
	    	}
	    }
	  
	    return convertView;
    }
    
}
