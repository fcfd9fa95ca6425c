/*
 * Binds each record of a no-flow form list to a reusable row view. The row's text cells are built
 * once from the form's mobile view columns: the first four are always visible and the rest sit in
 * a collapsible section, so later binds only refill values. If the form has an image or barcode
 * column, its value drives a thumbnail that ImageLoader fetches from the base URL. Expanded rows
 * are remembered by data ID in a set that outlives the views, so recycled views restore the right
 * state. Each row also gets an operations control built from the form's permissions, and in select
 * mode a checkbox and a link that opens BusinessShowActivity.
 */
package com.rentedex.mobile.android.model.business.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.rentedex.apps.m1.form.vo.MNoFlowFormAuth;
import com.rentedex.apps.m1.form.vo.MNoFlowFormBasicInfo;
import com.rentedex.apps.m1.form.vo.MNoFlowFormColumnItem;
import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;
import com.rentedex.mobile.android.M1ApplicationContext;
import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.business.BusinessShowActivity;
import com.rentedex.mobile.android.model.business.entity.BusinessOperEntity;
import com.rentedex.mobile.android.model.business.fragment.BusinessNoflowList2;
import com.rentedex.mobile.android.model.business.fragment.TwoWayListFragment;
import com.rentedex.mobile.android.model.business.utile.BusinessLoadDataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The base adapter supplies mInflater, context, baseInfo, showType, isCanCheck, mapSelectData and
 * operBtnOnClick, which are used below.
 */
public class BusinessNoFlowListAdapter2 extends BaseBusinessNoFlowListAdapter{

	/**
	 * Data IDs of rows whose hidden section is expanded. The set lives in the adapter rather than
	 * in a view, so the state survives recycling and scrolling.
	 */
	private Set<String> expDate = new HashSet<String>(); //记录展开的模板数据
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions options =null;
	private String url = null;
	
	public BusinessNoFlowListAdapter2(BaseActivity context, TwoWayListFragment bn2    , int showType, boolean isCanCheck,
			Map<Long, MNoflowFormDataItem> mapSelectData,
			MNoFlowFormBasicInfo baseInfo) {
		super(context, bn2, showType, isCanCheck, mapSelectData, baseInfo);
		mImageLoader = ImageLoader.getInstance();
		// Options shared by every thumbnail: one placeholder drawable for loading, empty URI and
		// failure, memory and disk caching, corners rounded with radius 20, and the image
		// stretched to the view's exact size.
		options = new DisplayImageOptions.Builder()
		     .showImageOnLoading(R.drawable.ic_bus_listimage_empt) // resource or drawable
		     .showImageForEmptyUri(R.drawable.ic_bus_listimage_empt) // resource or drawable
		     .showImageOnFail(R.drawable.ic_bus_listimage_empt) // resource or drawable
		     .cacheInMemory(true)
		     .cacheOnDisc(true)
		     .displayer(new RoundedBitmapDisplayer(20))
			 .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		     .build();
		// The base URL is read once here; getView appends the download path to it.
		url =M1ApplicationContext.getInstance().getBaseUrl();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row structure depends only on baseInfo's columns, so it is built only when no recycled
		// view is passed in. This relies on the column list staying the same while the adapter is
		// in use.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.view_business_noflowlist_item2, null);
			holder = new ViewHolder();
			Map<String, DateViewHolder> mapTextView = new HashMap<String, BusinessNoFlowListAdapter2.DateViewHolder>();
			Map<String, DateViewHolder> mapHanderTextView = new HashMap<String, BusinessNoFlowListAdapter2.DateViewHolder>();
			LinearLayout llContent = (LinearLayout) convertView.findViewById(R.id.ll_business_noflowlist2_data);
			LinearLayout llHideContent = (LinearLayout) convertView.findViewById(R.id.ll_business_noflowlist2_data_hide);
			ImageView imgMoreOpr = (ImageView) convertView.findViewById(R.id.img_business_noflowlist2_oper);
			ImageView imgMoreDate = (ImageView) convertView.findViewById(R.id.img_business_noflowlist2_more);
			ImageView imgHander = (ImageView) convertView.findViewById(R.id.img_business_noflowlist2_hander);
			ImageView imgLock = (ImageView) convertView.findViewById(R.id.img_business_noflowlist2_lock);
			TextView tvMoreOper = (TextView) convertView.findViewById(R.id.tv_business_noflowlist2_oper);
			CheckBox cb = (CheckBox)convertView.findViewById(R.id.cb_noflow_hander_select);
			View vGo = convertView.findViewById(R.id.ll_business_noflowlist_go);
			holder.mapTextView = mapTextView;
			holder.mapHanderTextView = mapHanderTextView;
			holder.llContent = llContent;
			holder.llContentHide = llHideContent;
			holder.imgMoreDate = imgMoreDate;
			holder.imgMoreOpr = imgMoreOpr;
			holder.imgHander = imgHander;
			holder.imgLock = imgLock;
			holder.tvMoreOper = tvMoreOper;
			holder.cbSelect = cb;
			holder.vGO = vGo;
			//加载完整数据
			List<MNoFlowFormColumnItem>  moblieViewColumnList = baseInfo.getMobileViewColumnList();
			if (moblieViewColumnList != null) {
				// i counts only text columns, so image and barcode columns do not take one of the
				// four visible slots.
				int i=0;
				for (MNoFlowFormColumnItem item :moblieViewColumnList) {
					DateViewHolder dvh =new DateViewHolder();
					View dateView = mInflater.inflate(R.layout.view_business_noflowlistitem2_data,  null);
					TextView tvkey= (TextView)dateView.findViewById(R.id.tv_business_noflowlist2_data_k);
					TextView tvValue = (TextView)dateView.findViewById(R.id.tv_business_noflowlist2_data_v);
					dvh.textKey = tvkey;
					dvh.textValue = tvValue;
					tvkey.setText(item.getDisplayName());
					dateView.setTag(item.getName());
					if ("image".equals(item.getInputType())
							|| "barcode".equals(item.getInputType())) {
						// Image and barcode columns get no text cell; only their name is kept, so
						// the record's value can be read as a file ID. If there are several such
						// columns, the last one in the list is the one kept.
						holder.imageFildKey = item.getName();
					} else {
						if(i<4) {
							// The first text column is the row's headline, with a bold key and a
							// bold black value.
							if(i==0) {
								tvkey.getPaint().setFakeBoldText(true);
								tvValue.getPaint().setFakeBoldText(true);
								tvValue.setTextColor(context.getResources().getColor(R.color.black));
							}
							llContent.addView(dateView);
							mapHanderTextView.put(item.getName(), dvh);
						}else{
							// Columns after the fourth go into the collapsible section and are
							// kept in their own map, so both maps can be refilled by column name.
							llHideContent.addView(dateView);
							mapTextView.put(item.getName(), dvh);
						}
						i++;
					}
					

				}
			}
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		//这里要注意数据问题
		holder.cbSelect.setVisibility(View.INVISIBLE);
		holder.imgLock.setVisibility(View.INVISIBLE);
		holder.vGO.setVisibility(View.GONE);
		final MNoflowFormDataItem item  = getItem(position);
		holder.itemDate = item;
		Map<String, Object> mapDate =  item.getFieldDataMapper();
		boolean hasPic = false;
		// A thumbnail is shown only when the row has an image column and this record holds a
		// non-null value for it; otherwise the ImageView is removed from the layout.
		if(holder.imageFildKey != null  && !"".equals(holder.imageFildKey) && mapDate.containsKey(holder.imageFildKey) &&
				mapDate.get(holder.imageFildKey) !=null) {
				String fileID  = mapDate.get(holder.imageFildKey).toString();
				if(fileID != null && !"".equals(fileID) ) {
					// The value is passed as the fileId query parameter of a download path that is
					// appended to the base URL.
					String s = "/rentedex/servlet/RentedexMobileBrokerServlet?serviceProcess=A6A8_File&method=download&fileId="+fileID+"&type=2";
					String downloadUrl=new StringBuilder().append(url).append(s).toString();
					holder.imgHander.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(downloadUrl, holder.imgHander,options);
				}else{
					holder.imgHander.setVisibility(View.VISIBLE);
					// Cancelling stops an earlier load started for this recycled view from
					// replacing the placeholder set next.
					mImageLoader.cancelDisplayTask(holder.imgHander);
					holder.imgHander.setImageResource(R.drawable.ic_bus_listimage_empt);
				}
				hasPic =true;
		}else{
			holder.imgHander.setVisibility(View.GONE);
		}
		// All cells are cleared first, then keys present in the item's data are written; a null
		// value is shown as empty text.
		for (DateViewHolder d : holder.mapHanderTextView.values()) d.textValue.setText("");
		for (DateViewHolder d : holder.mapTextView.values()) d.textValue.setText("");
		// Keys without a cell in either map are ignored. Each key is looked up in both maps, but a
		// column has a cell in only one of them.
		for (String s : mapDate.keySet()) {
			DateViewHolder  dvh = holder.mapHanderTextView.get(s);
			if(dvh !=null) {
				if(mapDate.get(s) != null) {
					dvh.textValue.setText(mapDate.get(s).toString());
				}else{
					dvh.textValue.setText("");
				}
			}
			DateViewHolder  dvh2 = holder.mapTextView.get(s);
			if(dvh2 !=null) {
				if(mapDate.get(s) != null) {
					dvh2.textValue.setText(mapDate.get(s).toString());
				}else{
					dvh2.textValue.setText("");
				}
			}
		}
		//判断模板是展开，还是收起
		final String dateID = item.getDataID();
		// The expand state comes from expDate and not from the view, because the view may have
		// last been bound to another record.
		if(expDate.contains(dateID)) {
			holder.llContentHide.setVisibility(View.VISIBLE);
			holder.imgMoreDate.setImageResource(R.drawable.imgbtn_dorp_up);
		}else{
			holder.llContentHide.setVisibility(View.GONE);
			holder.imgMoreDate.setImageResource(R.drawable.imgbtn_dorp_down);
		}
		//判断是否显示加载更多按钮
		int count = 0;
		List<MNoFlowFormColumnItem> moblieViewColumn = baseInfo.getMobileViewColumnList();
		// 去除第一个图片或者二维码字段
		if (moblieViewColumn != null) {
			count = moblieViewColumn.size();
		}
		// The image column has no text cell, so it is not counted. Example: 6 columns, one of them
		// an image column, gives 5, which is more than 4, so the expand arrow appears.
		if(holder.imageFildKey != null) {
			count = count -1;
		}
		if(count > 4) {
			holder.imgMoreDate.setVisibility(View.VISIBLE);
		}else{
			holder.imgMoreDate.setVisibility(View.GONE);
		}
		//设置事件
		final View  view = holder.llContentHide;
		final ImageView imgMoreDate = holder.imgMoreDate;
		// The listener is replaced on each bind so it captures this record's data ID. A click
		// toggles the section and the arrow and adds or removes the ID in expDate to match.
		imgMoreDate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(view.getVisibility() ==View.VISIBLE) {
					view.setVisibility(View.GONE);
					imgMoreDate.setImageResource(R.drawable.imgbtn_dorp_down);
					expDate.remove(dateID);
				}else{
					view.setVisibility(View.VISIBLE);
					imgMoreDate.setImageResource(R.drawable.imgbtn_dorp_up);
					expDate.add(dateID);
				}
			}
		});
		// No operations hides both controls. One operation shows its name as a text button. More
		// than one shows an icon instead. Both clickable controls pass the record to
		// operBtnOnClick, and nothing happens if it is unset.
		List<BusinessOperEntity> operList = getMoreOperList(baseInfo,item);
		if(operList.size() ==0) {
			holder.imgMoreOpr.setVisibility(View.GONE);
			holder.tvMoreOper.setVisibility(View.GONE);
		}else if(operList.size() ==1) {
			holder.imgMoreOpr.setVisibility(View.GONE);
			holder.tvMoreOper.setVisibility(View.VISIBLE);
			holder.tvMoreOper.setText(operList.get(0).operName);
			holder.tvMoreOper.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(operBtnOnClick != null) {
						operBtnOnClick.onClick(item);
					}
				}
			});
		}else{
			holder.imgMoreOpr.setVisibility(View.VISIBLE);
			holder.tvMoreOper.setVisibility(View.GONE);
			holder. imgMoreOpr.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(operBtnOnClick != null) {
						operBtnOnClick.onClick(item);
					}	
				}
			});
		}
		
		//设置选择的显示状态
		if (showType == BusinessNoflowList2.C_iBusinessNoflowList_Type_Select) {
			// 主要显示在选择时候
			holder.cbSelect.setVisibility(View.VISIBLE);
			holder.imgLock.setVisibility(View.INVISIBLE);
			holder.vGO.setVisibility(View.VISIBLE);
			// When mapSelectData is null the checkbox keeps its previous checked state. Otherwise
			// the record's data ID is parsed as a long, so it must be numeric.
			if (mapSelectData != null) {
				if (mapSelectData.containsKey(Long.parseLong(item
						.getDataID()))) {
					holder.cbSelect.setChecked(true);
				} else {
					holder.cbSelect.setChecked(false);
				}
			}
			// isCanCheck decides the final visibility of the link view set just above.
			if (isCanCheck) {
				holder.vGO.setVisibility(View.VISIBLE);
			} else {
				holder.vGO.setVisibility(View.GONE);
			}
			// Before the activity starts, the item is recorded as current and baseInfo is stored
			// in BusinessLoadDataUtil under a shared key. The bundle carries a lock flag for state
			// "3", the starting member, the data ID and isnew set to false, and the result returns
			// with request code 1001.
			holder.vGO.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					setCurrChickItem(item);
					BusinessLoadDataUtil.setObjectForKey(
							BusinessLoadDataUtil.C_sBGSearch_BaseInfo, baseInfo);
					Intent intent = new Intent();
					intent.setClass(context, BusinessShowActivity.class);
					intent.putExtra("typeKey", 4);
					Bundle bundlee = new Bundle();
					if ("3".equals(item.getState())) {
						bundlee.putBoolean("isLock", true);
					}
					bundlee.putString("startMemberID",
							item.getStartMemberID());
					if (showType == BusinessNoflowList2.C_iBusinessNoflowList_Type_Select) {
						bundlee.putInt("from", 3);
					} else {
						bundlee.putInt("from", 1);
					}
					bundlee.putLong("dataID", Long.parseLong(item
							.getDataID()));
					bundlee.putBoolean("isnew", false);
					intent.putExtra("data", bundlee);
					context.startActivityForResult(intent, 1001);

				}
			});
		}else{
			// Outside select mode the checkbox is removed from the layout, and a lock icon marks
			// records in state "3".
			holder.cbSelect.setVisibility(View.GONE);
			if ("3".equals(item.getState())) {
				holder.imgLock.setVisibility(View.VISIBLE);
			} else {
				holder.imgLock.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}
	
	
	
	// 获取加载相关权限之后的list
	private List<BusinessOperEntity> getMoreOperList(MNoFlowFormBasicInfo info, MNoflowFormDataItem item) {
		// Operations are added in a fixed order: modify, then edit permissions, then delete. This
		// order decides which one a row shows when the list holds only one.
		List<BusinessOperEntity> listOper = new ArrayList<BusinessOperEntity>();

		// Module type 3 adds a single modify entry when the bound permissions allow updates.
		if (info.getModuleType() == 3 && info.getBindAuth().isEnableUpdate()) {
			BusinessOperEntity operView = new BusinessOperEntity(
					"1002",
					context.getResources().getString(R.string.common_modify),
					null);
			listOper.add(operView);
		}
		// Module type 2 adds one entry per edit permission, using its view ID and display name and
		// keeping the permission object itself.
		if(info.getModuleType() ==2) {
			List<MNoFlowFormAuth> list = info.getEditAuthList();
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++) {
					BusinessOperEntity operViewItem = new BusinessOperEntity(
							list.get(i).getViewID(), list.get(i).getDisplayName(),
							list.get(i));
					listOper.add(operViewItem);
				}
			}
		}
		
		if (checkCanDelete(item)) {
			BusinessOperEntity operViewItem = new BusinessOperEntity(
					"1001", context.getResources()
							.getString(R.string.common_handernode_del), null);
			listOper.add(operViewItem);
		}
		return listOper;
	}
	
	/**
	 * 判断是否能删除
	 */
	private boolean checkCanDelete(MNoflowFormDataItem item) {
		// Deleting needs the bound delete permission and a state other than "3", which is the same
		// state that shows the lock icon.
		if (!"3".equals(item.getState()) && baseInfo.getBindAuth().isEnableDelete()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Holds the row's widgets and maps column names to the cells in the visible and collapsible
	 * sections, so a rebind needs no view lookups.
	 */
	private class ViewHolder extends BusinessViewHolder{
		
		public LinearLayout llContent;
		public LinearLayout llContentHide;	
		public ImageView imgMoreDate;
		public ImageView imgMoreOpr;
		public ImageView imgHander;
		/**
		 * Name of the image or barcode column, or null when the form has none.
		 */
		public String imageFildKey;
		public Map<String, DateViewHolder>  mapTextView;
		public Map<String, DateViewHolder>  mapHanderTextView;
		public TextView tvMoreOper;
		public ImageView imgLock ;
		
	}
	
	
	/**
	 * The key and value text views of one column cell.
	 */
	private class DateViewHolder extends BusinessViewHolder{
		public TextView textKey;
		public TextView textValue;
		
	}
}
