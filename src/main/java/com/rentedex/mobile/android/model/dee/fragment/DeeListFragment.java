/*
 * Shows a paged, horizontally scrollable table of records fetched asynchronously through DeeBiz,
 * with one column per field given to initFromHanderData. setMasterIDs stores the query keys and
 * loads the first page. Pull-to-refresh reloads from index 0, and loadMore appends the next page
 * of 20. The adapter builds each new row's cells from deeFieldList, so that list must be set
 * before rows are drawn. readType decides whether a tap opens the detail screen (1) or marks the
 * record as the single selected one and reports it through notifaInterface.
 */
package com.rentedex.mobile.android.model.dee.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rentedex.apps.m1.common.vo.MPageData;
import com.rentedex.apps.m1.common.vo.datatype.MList;
import com.rentedex.apps.m1.dee.vo.MDeeData;
import com.rentedex.apps.m1.dee.vo.MDeeDataField;
import com.rentedex.m1.multiversion.biz.BizExecuteListener;
import com.rentedex.m1.multiversion.controller.MultiVersionController;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.biz.dee.DeeBiz;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.model.common.view.MyHScrollView;
import com.rentedex.mobile.android.model.common.view.showNode.utile.PxToDipUtile;
import com.rentedex.mobile.android.model.dee.DeeDetailActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeeListFragment extends TwoWayListFragment {


	/**
	 * The selected record; getView checks only the row whose data ID equals this one's.
	 */
	private MDeeData selectDate;
	private String masterIds;
	
	private MList<MDeeDataField> deeFieldList;
	
	private DeeDateListAdapter listAdapter;
	/**
	 * Sent as the "Number" request parameter. It is reset to 0 on a first load and otherwise taken
	 * from loadMore.
	 */
	private int startIndex;
	
	private String formId;
	private String fieldName;
	private String contentDataId;
	private String recordId;


	/**
	 * Value 1 is reading mode: row numbers show, checkboxes are hidden, and a tap opens details.
	 * Any other value enables single selection.
	 */
	private int readType=1;
	
	/**
	 * These two values are passed to the detail screen as the "fildid" and "fildname" extras.
	 */
	private String deeFormID;
	private String deeFormFieldName;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view= super.onCreateView(inflater, container, savedInstanceState);		
		// Hides the new-item button from the inherited layout, if that layout has one.
		View viewNew = view.findViewById(R.id.iv_business_new);
		if(viewNew!=null){
			viewNew.setVisibility(View.GONE);
		}
		return view;
	}
	
	@Override
	public View onCreateHeadView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// listAdapter is first assigned here. The load callbacks, refeshListView and item clicks
		// all use it.
		listAdapter = new  DeeDateListAdapter(baseActivity);
		this.setAdapter(listAdapter);
		return null;
	}

	@Override
	public void onRefreshe() {
		getMDeeDataList(true);
	}
	
	/**
	 * Redrawing makes every visible row recompute its checkbox against the new selection.
	 */
	public void refeshListView(MDeeData selectDate){
		this.selectDate=selectDate;
		listAdapter.notifyDataSetChanged();
	}

	@Override
	public void loadMore(int startIndex) {
		this.startIndex=startIndex;
		getMDeeDataList(false);
	}
	@Override
	public void onItemClicke(View view, int position) {
		// The tag is the ViewHolder that getView attaches to each row.
		ViewHolder holder = (ViewHolder) view.getTag();
		MDeeData item = holder.itemDate;
		if (readType == 1) {
			// In reading mode, only records with the extend flag open details; other taps do
			// nothing.
			if (item.isExtendFlag()) {
				toDeeDetailActivity(item.getDataID());
			}
		} else {
			CheckBox cb = holder.cbSelect;
			// The checkbox is checked at once for feedback. notifyDataSetChanged then unchecks the
			// previous row, because getView derives each check state from selectDate.
			selectDate = item;
			cb.setChecked(true);
			listAdapter.notifyDataSetChanged();
			if (notifaInterface != null) {
				notifaInterface.notifaMainActivity(item);
			}
		}
	}

	@Override
	public void onItemLongClicke(View view, int position) {

	}
	/**
	 * Stores the request keys and immediately starts a first-page load that replaces the list.
	 */
	public void setMasterIDs(String masterIDs,String formId,String fieldName,String contentDataId,String recordId) {
		this.masterIds = masterIDs;
		this.formId=formId;
		this.fieldName=fieldName;
		this.contentDataId=contentDataId;
		this.recordId=recordId;
		getMDeeDataList(true);
	}
	
	public void setReadType(int type){
		this.readType=type;
	}
	
	public void setDeeFormID(String deeFormID){
		this.deeFormID=deeFormID;
	}
	public void setDeeFormFieldName(String deeFormFielName){
		this.deeFormFieldName=deeFormFielName;
	}
	public void initFromHanderData(MList<MDeeDataField> result){
		this.deeFieldList=result;
		if (deeFieldList.getValue() != null
				&& deeFieldList.getValue().size() > 0) {
			if (llTipContent != null) {
				// Each field adds one header cell to llTipContent. It has the same 105x60 dip size
				// as the row cells, so the headers line up with the columns.
				for (MDeeDataField item : deeFieldList.getValue()) {
					TextView tvItem= createTextView(baseActivity, item.getDisPlayName());
					llTipContent.addView(tvItem);
				}
			}
		} else {
			// An empty field list only broadcasts a message, and no header cells are added.
			sendNotifacationBroad("表头信息为空");
		}
	}

	private void getMDeeDataList(final boolean isFrist) {
		// A first load restarts paging at 0. For example, refresh after two pages resets
		// startIndex from 20 to 0.
		if (isFrist) {
			startIndex = 0;
		}
		Object[] getDataParms = new Object[2];
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("masterIds", this.masterIds);
		params.put("Number", startIndex);
		// The page size of 20 must match the value passed to setPageDate below.
		params.put("size", 20);
		params.put("formID", formId);
		params.put("formFieldName", fieldName);
		params.put("contentDataId", contentDataId);
		params.put("recordId", recordId);
		
		getDataParms[0] = params;
		getDataParms[1] = baseActivity;
		// Resolves DeeBiz.getMDeeDataList through MultiVersionController. It is run asynchronously
		// with the parameter map and the activity as its two arguments.
		MethodInvokeInfo methodInvokeInfo = MultiVersionController
				.getMethodInvokeInfo(DeeBiz.class, "getMDeeDataList", null);
		baseActivity.execute_asy(methodInvokeInfo, getDataParms,
				new BizExecuteListener<MPageData<MDeeData>>(baseActivity) {

					@Override
					public void sucess(MPageData<MDeeData> result) {
						// A null result broadcasts a failure message and leaves the current rows
						// unchanged.
						if (result == null) {
							sendNotifacationBroad("获取数据失败");
							return;
						}
						// Only a first load clears the list; loadMore results are appended after
						// the existing rows.
						if (isFrist) {
							listAdapter.clear();
						}
						List<MDeeData> listDate = result
								.getDataList();
						if (listDate != null) {
							listAdapter.addListData(listDate);
						}
						// The total count is recorded only on a first load, so appending pages
						// never changes it.
						if(isFrist){
							setPageDate(result.getTotal(),20);
						}
						listAdapter.notifyDataSetChanged();
					}

					@Override
					public void onPostExecute() {
						super.onPostExecute();
						// Closes the loading indicator and ends whichever gesture started the
						// request: refresh for a first load, load-more otherwise.
						resetListState(isFrist);
					};
				});

	}

	private void resetListState(boolean isFrist) {
		this.closeLoading();
		if(isFrist){
			onRefreshComplete();
		}else{
			onLoadMoreComplete();
		}
	}
	
    /**
     * 创建TextView
     */
    private TextView createTextView(Context context, String text) {
        // Builds a single-line, end-ellipsized, centred grey cell of 105x60 dip. It is used for
        // both header and data cells.
        TextView child = new TextView(context);
        child.setSingleLine(true);
		child.setEllipsize(TextUtils.TruncateAt.END); 
        child.setText(text);
        child.setTextColor(Color.parseColor("#666666"));
        child.setGravity(Gravity.CENTER);
        child.setLayoutParams(new TableRow.LayoutParams(PxToDipUtile.dip2px(context,105), PxToDipUtile.dip2px(context,
                        60)));
        return child;
    }

    
    /**
     * Opens the detail screen for one record. The screen receives the record ID, the form keys and
     * the current readType.
     */
    private void toDeeDetailActivity(long dataID){
    	Intent intent = new Intent();
		intent.setClass(getActivity(), DeeDetailActivity.class);
		intent.putExtra("subDataID", dataID);
		intent.putExtra("fildid", deeFormID);
		intent.putExtra("fildname", deeFormFieldName);
		intent.putExtra("type", readType);
		baseActivity.startActivity(intent);
    }
    
	/**
	 * Caches a row's views. mapTextView maps each field name to that field's cell, and itemDate is
	 * the record last bound to the row.
	 */
	class ViewHolder {
		CheckBox cbSelect;
		TextView tvNo;
		ImageView imgLock;
		Map<String, TextView> mapTextView;
		HorizontalScrollView scrollView;
		LinearLayout llContent;
		LinearLayout llDataTip;
		View  vGO;

		MDeeData itemDate;
	}

	public class DeeDateListAdapter extends ArrayListAdapter<MDeeData> {	
		
		public DeeDateListAdapter(Context context, MDeeData[] objects) {
			super(context, objects);
		}

		public DeeDateListAdapter(Context context, List<MDeeData> objects) {
			super(context, objects);
		}

		public DeeDateListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View rowView, ViewGroup parentView) {
			ViewHolder holder = null;
			// Cells are built only when a new row view is inflated. Recycled rows reuse their
			// cached cells from the holder.
			if (rowView == null) {
				rowView = mInflater.inflate(R.layout.view_business_noflowlist_item ,
						null);
				holder = new ViewHolder();
				Map<String, TextView> mapTextView = new HashMap<String, TextView>();
				MyHScrollView scrollView1 = (MyHScrollView) rowView.findViewById(R.id.mh_business_noflowlist_date);
				LinearLayout llContent = (LinearLayout) rowView.findViewById(R.id.ll_business_noflowlist_datecotent);
				LinearLayout llDataTip = (LinearLayout) rowView.findViewById(R.id.ll_business_noflowlist_date_1);
				View vGo = rowView.findViewById(R.id.ll_business_noflowlist_go);
				
				holder.scrollView = scrollView1;
				holder.mapTextView = mapTextView;
				holder.llContent = llContent;
				holder.llDataTip = llDataTip;
				holder.vGO=vGo;
				
			    // Registers this row's scroll view. Its listener smooth-scrolls the row to each
			    // reported offset so the rows move together.
			    addOnScrollChangedListener(new OnScrollChangedListenerImp(scrollView1));
			 
				View  row = mInflater.inflate(R.layout.view_noflow_row_hander , null);
				CheckBox cb = (CheckBox) row.findViewById(R.id.cb_noflow_hander_select);
				ImageView imgLock = (ImageView) row.findViewById(R.id.img_noflow_hander_lock);
				TextView tv = (TextView) row.findViewById(R.id.tv_noflow_hander_name);
				holder.cbSelect = cb;
				holder.tvNo = tv;
				holder.imgLock = imgLock;
				llDataTip.addView(row);
				
				TextView tvv;
							
				// One cell per field, tagged and keyed by field name, in the same order as the
				// header cells.
				for (MDeeDataField item : deeFieldList.getValue()) {
					tvv = createTextView(baseActivity, item.getDisPlayName());
					tvv.setTag(item.getName());
					llContent.addView(tvv);
					mapTextView.put(item.getName(), tvv);
				}
				rowView.setTag(holder);
			} else {
				holder = (ViewHolder) rowView.getTag();
			}
			holder.tvNo.setText((position+1)+"");
			holder.tvNo.setVisibility(View.INVISIBLE);
			holder.cbSelect.setVisibility(View.INVISIBLE);
			holder.imgLock.setVisibility(View.INVISIBLE);
			// Alternating stripes: even positions are white and odd ones light grey. For example,
			// position 0 is white and position 1 is grey.
			if (position % 2 == 0) {
				holder.scrollView.setBackgroundColor(Color.rgb(255, 255, 255));
			} else {
				holder.scrollView.setBackgroundColor(Color.rgb(241, 241, 241));
			}
			final MDeeData item = getItem(position);

			Map<String, String> mapDate = item.getDatas();
			// Blanks every cell first, because a recycled row may still show the previous record's
			// values and mapDate may lack some fields.
			for (TextView tvCell : holder.mapTextView.values()) {
				tvCell.setText("");
			}
			for (String s : mapDate.keySet()) {
				 TextView tvItem=holder.mapTextView.get(s);
				 // Data keys with no matching column are skipped, and null values show as empty.
				 if(tvItem!=null){
					 if(mapDate.get(s)!=null){
						 tvItem.setText(mapDate.get(s).toString());
					 }else{
						 tvItem.setText("");
					 }
				 }
				
			}
			
			 holder.itemDate = item;
			 holder.cbSelect.setVisibility(View.VISIBLE);
			 holder.imgLock.setVisibility(View.INVISIBLE);
			 holder.tvNo.setVisibility(View.INVISIBLE);
			 holder.vGO.setVisibility(View.VISIBLE);
			 
			if(selectDate != null){
				// Checked only when the IDs match; with no selection, every row is unchecked.
				if(selectDate.getDataID()==item.getDataID()){
					holder.cbSelect.setChecked(true);
				}else{
					holder.cbSelect.setChecked(false);
				}
			}else{
				holder.cbSelect.setChecked(false);
			}
			// The arrow shows only for records with the extend flag. This overrides the VISIBLE
			// set just above.
			if(item.isExtendFlag()){
		    	  holder.vGO.setVisibility(View.VISIBLE);
			}else{
		    	  holder.vGO.setVisibility(View.GONE);
			}
			// A new listener is set on each bind so it captures this row's current item. The tap
			// selects, notifies and opens details whatever the readType.
			holder.vGO.setOnClickListener(new View.OnClickListener() {
						
    			@Override
    			public void onClick(View v) {
    				selectDate = item;
    				listAdapter.notifyDataSetChanged();
    				if (notifaInterface != null) {
    					notifaInterface.notifaMainActivity(item);
    				}
    				toDeeDetailActivity(item.getDataID());
    			}
    		});
			
			// Reading mode shows the row number instead of the checkbox. This overrides the
			// visibility set earlier in this method.
			if(readType==1){
				holder.tvNo.setVisibility(View.VISIBLE);
				holder.cbSelect.setVisibility(View.GONE);
			}
			
			return rowView;
		}

		class OnScrollChangedListenerImp implements MyHScrollView.OnScrollChangedListener {
			MyHScrollView mScrollViewArg;

			public OnScrollChangedListenerImp(MyHScrollView scrollViewar) {
				mScrollViewArg = scrollViewar;
			}

			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				// Moves the held scroll view to the reported horizontal and vertical offset.
				mScrollViewArg.smoothScrollTo(l, t);
			}
		};

	}

}
