/*
 * Binds each bulletin list item to a common_list_items row: the issue date and issuer name, the
 * attachment and content-type markers, the new and top badges, and the title. The markers, badges
 * and issuer name are drawn by static helpers on CommonMethodActivity, which are given the
 * activity held since construction.
 */
package com.rentedex.mobile.android.publicinfo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.SABaseActivity;
import com.rentedex.mobile.android.base.adapter.ArrayListAdapter;
import com.rentedex.mobile.android.common.activity.CommonMethodActivity;
import com.rentedex.oainterface.mobile.common.entity.RentedexPerson;
import com.rentedex.oainterface.mobile.publicinfo.bulletin.entity.RentedexBulletinListItem;

public class BulletinListAdapter extends ArrayListAdapter<RentedexBulletinListItem> {
	
	/**
	 * The same activity that is passed to the superclass constructor, kept here because the
	 * CommonMethodActivity helpers need it.
	 */
	private SABaseActivity activity;

	public BulletinListAdapter(SABaseActivity context) {
		super(context);
		activity=context;
	}
	/**
	 * Rows carry no view holder, so every child is looked up by id on each call, whether the row
	 * is new or recycled; the date, issuer and title texts are all written on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.common_list_items, parent, false);
		}
		RentedexBulletinListItem newsType = getItem(position);
		/** 列表项的时间的赋值*/
		String date= newsType.getIssueDate();
		RentedexPerson issuer=newsType.getIssuer();
		setListTime(date,issuer, v);
		/**
		 * 绘制列表项的各种情况（是否有附件，其格式类型）。
		 */
		boolean hasAttachments = newsType.isHasAttachments();
		int contentType =newsType.getContentType();
		CommonMethodActivity.ondrowListItem(activity,hasAttachments,contentType,v);
		/** NEW图片和置顶图片的加载与隐藏*/
		boolean isNew= newsType.isNew();
		boolean isTop = newsType.isTop();
		CommonMethodActivity.setPublicinfoListNewAndTop(isNew,isTop,v);
		
		TextView publicinfoTypeName = (TextView) v
				.findViewById(R.id.common_title);
		publicinfoTypeName.setText(newsType.getTitle());
		// Alpha 70 out of 255 is applied on every call, new or recycled, so every row gets the
		// same translucency.
		v.getBackground().setAlpha(70);
		return v;
	}
	/**
	 * 	列表项的时间的赋值
	 * @param date
	 * @param name
	 * @param v
	 */
	private void setListTime(String date ,RentedexPerson name,View v){
		TextView common_crteat_time = (TextView) v.findViewById(R.id.common_crteat_time);
		common_crteat_time.setText(date);
		TextView creat_name=(TextView) v.findViewById(R.id.creat_name);
		creat_name.setText(CommonMethodActivity.getCompanyNameForDifferent(activity, name));
	}
}
