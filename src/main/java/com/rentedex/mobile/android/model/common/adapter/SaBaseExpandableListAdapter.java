/*
 * Grouped-list adapter for an ExpandableListView. Group i's title is item i of mGroupData, and its
 * children come from the ArrayListAdapter at index i of mChildData. Group rows are plain TextViews
 * built here, while each group's own adapter draws its child rows. The two lists must keep the
 * same length and order, and addSection, setSection and cleanAll preserve this by changing them
 * together.
 */
package com.rentedex.mobile.android.model.common.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组列表适配器：每一组是一个标题加一个ArrayListAdapter。
 * 标题为"ass"或""的组不显示标题行（附件组之后的关联文档组等）。
 */
public class SaBaseExpandableListAdapter extends BaseExpandableListAdapter
		implements ArrayListAdapter.RentedexNotifyDataChange {

	/** 组标题 */
	public TArrayListAdapter<String> mGroupData;
	/** 每组的子项适配器，与mGroupData一一对应 */
	protected List<ArrayListAdapter<?>> mChildData = new ArrayList<ArrayListAdapter<?>>();
	protected Context mContext;

	public SaBaseExpandableListAdapter(Context context) {
		this.mContext = context;
		mGroupData = new TArrayListAdapter<String>(context);
	}

	/**
	 * 追加一组
	 */
	public void addSection(String section, ArrayListAdapter<?> adapter) {
		// Does not notify; the list redraws after notifyDataSetChanged or NotifyDataChange.
		mGroupData.add(section);
		mChildData.add(adapter);
	}

	/**
	 * 替换同名的组，没有则追加
	 */
	public void setSection(String section, ArrayListAdapter<?> adapter) {
		// getPosition finds the first equal title, or returns -1. With duplicate titles, only the
		// first group is replaced, and its title is kept.
		int index = mGroupData.getPosition(section);
		if (index >= 0 && index < mChildData.size()) {
			mChildData.set(index, adapter);
		} else {
			addSection(section, adapter);
		}
	}

	/**
	 * 清空所有组
	 */
	public void cleanAll() {
		mGroupData.clear();
		mChildData.clear();
		notifyDataSetChanged();
	}

	/**
	 * 取某组的子项适配器
	 */
	public ArrayListAdapter<?> getChild(int groupPosition) {
		// Out-of-range positions give null, which getChildrenCount treats as zero children.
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
		ArrayListAdapter<?> adapter = getChild(groupPosition);
		return adapter == null ? 0 : adapter.getCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.getItem(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Calls getChild(int) without a null check, so groupPosition must be a valid group.
		return getChild(groupPosition).getItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// IDs are only positions; hasStableIds returns false, so the list does not rely on them
		// across changes.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is a TextView, as every group row built here is.
		TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		String title = mGroupData.getItem(groupPosition);
		// Example: a group titled "ass" gets an empty row one pixel tall, so its children appear
		// directly under the previous group.
		if (title == null || "".equals(title) || "ass".equals(title)) {
			// 不显示标题的组：高度为0的行
			tv.setText("");
			tv.setPadding(0, 0, 0, 0);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
			return tv;
		}
		// 10 dp converted to pixels for the current screen.
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mContext.getResources().getDisplayMetrics());
		tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		tv.setPadding(pad, pad, pad, pad);
		tv.setTextColor(Color.GRAY);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		// Ampersands are removed from the shown title, while the stored title keeps them.
		tv.setText(title.replace("&", ""));
		return tv;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		// 各组布局不同，不复用其他组的行
		return getChild(groupPosition).getView(childPosition, null, parent);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
