/*
 * Draws the group headers of an expandable list as grey text bars that show each group object's
 * string form. Child rows and the group data come from the base adapter.
 */
package com.rentedex.mobile.android.model.lbs.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.rentedex.mobile.android.model.common.adapter.SaBaseExpandableListAdapter;

/**
 * 签到授权人员列表的分组适配器：按姓名首字母分组，组标题为字母索引条
 */
public class SaBaseLBSExpandableListAdapter extends SaBaseExpandableListAdapter {

	public SaBaseLBSExpandableListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A convertView is reused only when it is already a TextView, and the full header style
		// below is applied again on every call.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		// 10dp in pixels; the vertical padding is a third of it, e.g. 30px left and right and 10px
		// top and bottom at density 3.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources()
				.getDisplayMetrics());
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		tv.setPadding(padding, padding / 3, padding, padding / 3);
		tv.setBackgroundColor(Color.rgb(0xee, 0xee, 0xee));
		tv.setTextColor(Color.GRAY);
		// String.valueOf turns a null group into the text "null" instead of throwing.
		tv.setText(String.valueOf(getGroup(groupPosition)));
		return tv;
	}
}
