/*
 * Builds an expandable list from two parallel lists. mGroupData holds the header titles and draws
 * the group rows, while mChildData holds, at the same index, the adapter whose items become that
 * group's children. addSection and cleanAll change both lists together to keep the indexes
 * aligned. Child adapters can trigger a full refresh through NotifyDataChange.
 */
package com.rentedex.mobile.android.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;

import com.rentedex.mobile.android.R;
import com.rentedex.mobile.android.model.common.adapter.ArrayListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器：每一组是一个标题加一个列表适配器（可为空组）。
 * 组标题由 mGroupData 绘制，子类可换成别的布局（如会议列表的表头）
 */
public class SaBaseExpandableListAdapter extends BaseExpandableListAdapter implements ArrayListAdapter.RentedexNotifyDataChange {

	/** 组标题 **/
	public ArrayAdapter<String> mGroupData;
	/** 每组的子项适配器，与 mGroupData 一一对应，可以为 null **/
	protected List<ArrayListAdapter<?>> mChildData = new ArrayList<ArrayListAdapter<?>>();
	protected Context mContext;

	public SaBaseExpandableListAdapter(Context context) {
		this.mContext = context;
		// An ArrayAdapter given only a layout id expects that layout to be a TextView, and it
		// shows each title in it.
		mGroupData = new ArrayAdapter<String>(context, R.layout.list_header);
	}

	/**
	 * 追加一组
	 */
	public void addSection(String section, ArrayListAdapter<?> adapter) {
		mGroupData.add(section);
		mChildData.add(adapter);
	}

	/**
	 * 清空所有组
	 */
	public void cleanAll() {
		mGroupData.clear();
		mChildData.clear();
	}

	private ArrayListAdapter<?> getChildAdapter(int groupPosition) {
		// Out-of-range positions give null rather than throwing, so the count and item lookups
		// below treat them as empty groups.
		if (groupPosition < 0 || groupPosition >= mChildData.size()) {
			return null;
		}
		return mChildData.get(groupPosition);
	}

	@Override
	public void NotifyDataChange() {
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return mGroupData.getCount();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		ArrayListAdapter<?> adapter = getChildAdapter(groupPosition);
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.getItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayListAdapter<?> adapter = getChildAdapter(groupPosition);
		return adapter == null ? null : adapter.getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions and hasStableIds returns false, so the view cannot follow rows by
		// id across data changes.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return mGroupData.getView(groupPosition, convertView, parent);
	}

	/**
	 * A group with a null adapter reports zero children, so the list never asks for its child
	 * views here.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 各组布局不同，不复用别的组的行
		return getChildAdapter(groupPosition).getView(childPosition, null, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
