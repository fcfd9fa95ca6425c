/*
 * Groups one page of the template list. It holds the owning activity, the page type and a
 * refreshable list inflated from view_refresh_layout. The public listAdapter field is left unset
 * here.
 */
package com.rentedex.mobile.android.model.template;

import android.view.LayoutInflater;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.base.BaseActivity;
import com.rentedex.mobile.android.model.common.view.RefreshListLayout;
import com.rentedex.mobile.android.model.template.adapter.TemplateListAdapter;

/**
 * 模板列表的一页：可刷新的列表及其adapter。templateType 1 为最近使用，2 为全部模板。
 */
public class TemplateListViewFlipper {
	public static final int C_iTemplateType_Recently = 1;
	public static final int C_iTemplateType_All = 2;

	public RefreshListLayout listTemplate;
	public TemplateListAdapter listAdapter;
	public int templateType;
	public BaseActivity activity;

	public TemplateListViewFlipper(final BaseActivity activity, final int templateType) {
		this.activity = activity;
		this.templateType = templateType;
		this.listTemplate = (RefreshListLayout) LayoutInflater.from(activity).inflate(R.layout.view_refresh_layout, null);
		// Row dividers are turned off on the inner ListView.
		listTemplate.getListView().setDivider(null);
	}
}
