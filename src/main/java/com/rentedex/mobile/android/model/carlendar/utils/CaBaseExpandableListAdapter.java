package com.rentedex.mobile.android.model.carlendar.utils;

import android.content.Context;

import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;

/**
 * 日程列表的分组适配器：每组是一天，组名为日期文字，组内是这一天的日程列表。A day added with a
 * null adapter shows only its header.
 */
public class CaBaseExpandableListAdapter extends SaBaseExpandableListAdapter {

	public CaBaseExpandableListAdapter(Context context) {
		super(context);
	}
}
