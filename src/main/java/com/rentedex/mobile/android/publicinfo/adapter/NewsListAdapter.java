/*
 * Binds each news list item to a common_list_items row: the issue date and issuer, the attachment
 * and content-type markers, the new and top badges, and the title. The markers, badges and issuer
 * name are drawn by static CommonMethodActivity helpers, using the activity stored by the
 * constructor.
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
import com.rentedex.oainterface.mobile.publicinfo.news.entity.RentedexNewsListItem;

public class NewsListAdapter extends ArrayListAdapter<RentedexNewsListItem> {
	/**
	 * Passed on to the CommonMethodActivity helpers; it is the same context that is handed to the
	 * superclass.
	 */
	private SABaseActivity activity;

	public NewsListAdapter(SABaseActivity context) {
		super(context);
		activity = context;
	}

	/**
	 * There is no holder, so each child view is found by id on every call, for inflated and
	 * recycled rows alike; the texts are all rewritten each time, so no old text carries over.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(R.layout.common_list_items, parent, false);
		}
		RentedexNewsListItem newsType = getItem(position);
		/** 列表项的时间的赋值 */
		String date = newsType.getIssueDate();
		RentedexPerson issuer = newsType.getIssuer();
		setListTime(date, issuer, v);
		/**
		 * 绘制列表项的各种情况（是否有附件，其格式类型）。
		 */
		boolean hasAttachments = newsType.isHasAttachments();
		int contentType =newsType.getContentType();
		CommonMethodActivity.ondrowListItem(activity,hasAttachments,contentType,v);
		/** NEW图片和置顶图片的加载与隐藏 */
		boolean isNew= newsType.isNew();
		boolean isTop = newsType.isTop();
		CommonMethodActivity.setPublicinfoListNewAndTop(isNew,isTop,v);
		
		TextView publicinfoTypeName = (TextView) v
				.findViewById(R.id.common_title);
		publicinfoTypeName.setText(newsType.getTitle());
		// Every row's background is given alpha 70 of 255, on every call.
		v.getBackground().setAlpha(70);
		return v;
	}

	/**
	 * 列表项的时间的赋值
	 * 
	 */
	private void setListTime(String date, RentedexPerson name, View v) {
		TextView common_crteat_time = (TextView) v
				.findViewById(R.id.common_crteat_time);
		common_crteat_time.setText(date);
		TextView creat_name = (TextView) v.findViewById(R.id.creat_name);
		creat_name.setText(CommonMethodActivity.getCompanyNameForDifferent(
				activity, name));
	}
}
