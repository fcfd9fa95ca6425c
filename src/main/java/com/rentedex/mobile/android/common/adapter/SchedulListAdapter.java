/*
 * Expandable list adapter whose groups can use a caller-supplied header view in place of the text
 * title. The headers are kept in a map from group index to view.
 */
package com.rentedex.mobile.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 日程详情的分组列表：组标题可以是文字，也可以是自定义的标题控件（如带说明图标的标题）
 */
public class SchedulListAdapter extends SaBaseExpandableListAdapter {

	/** 组下标 -> 自定义标题控件 **/
	private final Map<Integer, View> headerViews = new HashMap<Integer, View>();

	public SchedulListAdapter(Context context) {
		super(context);
	}

	/**
	 * 追加一组，用 header 作为组标题
	 */
	public void addSection(View header, ArrayListAdapter<?> adapter) {
		// Keyed by the group count before adding, which is the index the appended group takes. For
		// example, with two groups already present, the header goes under 2.
		headerViews.put(mGroupData.getCount(), header);
		addSection("", adapter);
	}

	@Override
	public void cleanAll() {
		// Cleared together with the groups so that old indexes do not return stale headers.
		headerViews.clear();
		super.cleanAll();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View header = headerViews.get(groupPosition);
		if (header != null) {
			return header;
		}
		// 自定义标题控件不能当作文字标题复用
		if (convertView != null && headerViews.containsValue(convertView)) {
			convertView = null;
		}
		return super.getGroupView(groupPosition, isExpanded, convertView, parent);
	}
}
