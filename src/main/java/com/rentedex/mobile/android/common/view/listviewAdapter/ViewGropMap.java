/*
 * Builds an id-to-view lookup: mapViewGrop records a root view and, when it is a group, all its
 * descendants breadth-first by getId, and getView reads that map, giving null for unknown ids. The
 * map is never cleared between mappings.
 */
package com.rentedex.mobile.android.common.view.listviewAdapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class ViewGropMap {
	
	/**view的id与view组映射**/
	private Map<Integer, View> viewMap = new HashMap<Integer, View>();
	
	/**
	 * 遍历viewgrop中组合控件存到viewMap中
	 * @param view_grop
	 */
	protected void mapViewGrop(View view_grop){
		// A view that is not a group is stored alone and ends the walk.
		if (!View.class.isInstance(view_grop) || ViewGroup.class.isInstance(view_grop)) {
			viewMap.put(view_grop.getId(),view_grop);
		}else {
			viewMap.put(view_grop.getId(),view_grop);
			return ;
		}
		// Groups are taken from the head and appended at the tail, so views go in level by level;
		// views sharing an id, as all views without one do, overwrite each other and the last one
		// reached stays.
		LinkedList<ViewGroup>  node = new LinkedList<ViewGroup>();
		for (int i = 0; i < ((ViewGroup)view_grop).getChildCount(); i++) {
			if (ViewGroup.class.isInstance(((ViewGroup)view_grop).getChildAt(i))) {
				node.add((ViewGroup)((ViewGroup)view_grop).getChildAt(i));
				viewMap.put(((ViewGroup)view_grop).getChildAt(i).getId(),((ViewGroup)view_grop).getChildAt(i));
			}else if (View.class.isInstance(((ViewGroup)view_grop).getChildAt(i))) {
				viewMap.put(((ViewGroup)view_grop).getChildAt(i).getId(),((ViewGroup)view_grop).getChildAt(i));
			}
		}while (!node.isEmpty()) {
			ViewGroup view_group = node.removeFirst();
			for (int i = 0; i < view_group.getChildCount(); i++) {
				if (ViewGroup.class.isInstance(view_group.getChildAt(i))) {
					node.add((ViewGroup)view_group.getChildAt(i));
					viewMap.put(view_group.getChildAt(i).getId(),view_group.getChildAt(i));
				}else if (View.class.isInstance(view_group.getChildAt(i))) {
					viewMap.put(view_group.getChildAt(i).getId(),view_group.getChildAt(i));
				}
			}
		}
	}
	
	public View getView(int view_id) {
		return viewMap.get(view_id);
	}
}
