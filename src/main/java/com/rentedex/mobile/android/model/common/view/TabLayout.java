/*
 * Marks one direct child as selected by matching its view id, so selector backgrounds show the
 * active tab, and deselects every other direct child. If no child has that id, all of them end up
 * deselected.
 */
package com.rentedex.mobile.android.model.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 一排页签：选中的页签处于selected状态（由背景选择器显示），其余取消选中
 */
public class TabLayout extends LinearLayout {

	public TabLayout(Context context) {
		super(context);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 选中id为viewId的页签
	 */
	public void setDefautPress(int viewId) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(child.getId() == viewId);
		}
	}
}
