/*
 * Per-row base holder: selection checkbox, bound record, and the view that opens the record.
 */
package com.rentedex.mobile.android.model.business.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.rentedex.apps.m1.form.vo.MNoflowFormDataItem;

public class BusinessViewHolder {
	/**
	 * 展示选择项目使用
	 */
	public CheckBox cbSelect;
	
	public MNoflowFormDataItem itemDate;
	
	public View vGO;
	
}
