/*
 * Keeps an expandable conference list in place after an earlier page is loaded. getFirstKey
 * records the first group key before the load, and scrollListViewForUpPage afterwards scrolls back
 * to that group. When the key is empty or no longer present, it falls back to the last child of
 * the last group.
 */
package com.rentedex.mobile.android.conference.utils;

import com.rentedex.mobile.android.base.adapter.SaBaseExpandableListAdapter;
import com.rentedex.mobile.android.common.view.fastscroll.FastScrollListView;

public class UpPageScrollor {
	//获取上一页第一条数据的类型
	public String getFirstKey(SaBaseExpandableListAdapter sab) {
		String firstKey = "";
		if (sab.mGroupData.getCount() > 0) {
			firstKey = sab.mGroupData.getItem(0);
		}
		return firstKey;
	}
	//加载上一页后滚动到原来第一条数据的位置
	public void scrollListViewForUpPage(String firstKey,FastScrollListView listview, SaBaseExpandableListAdapter sab)
	{
		if("".equals(firstKey)){
			if(sab.mGroupData.getCount() != 0){
				int childIndex = sab.getChildrenCount(sab.mGroupData.getCount()-1);
				listview.setSelectedChilds(sab.mGroupData.getCount()-1, childIndex-1, true);
			}
		}
		else {
			// The flat position counts one row per group header plus every child of earlier
			// groups. A key at group 2 with 3 and 4 children before it gives 7 + 2 = 9, or 8 when
			// the list has no header view.
			int index = sab.mGroupData.getPosition(firstKey);
			if(index != -1){
				int allCount = 0;
				for (int i = 0; i < index; i++) {
					allCount += sab.getChildrenCount(i);
				}
				allCount += index;
				if(listview.getHeaderViewsCount()<1){
					allCount--;
				}
				listview.setSelectionFromY(allCount);
			}
			else if(sab.mGroupData.getCount() != 0){
				int lastGroup = sab.mGroupData.getCount()-1;
				listview.setSelectedChilds(lastGroup, sab.getChildrenCount(lastGroup)-1, true);
			}
		}
	}
	//跳到底部，自己使用
	public void scrollToLast(FastScrollListView listview, SaBaseExpandableListAdapter sab){
		listview.setSelectedGroup(sab.mGroupData.getCount()-1);
	}
}
