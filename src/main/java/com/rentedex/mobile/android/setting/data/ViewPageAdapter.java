/*
 * Gives this package its own name for the parent pager adapter, passing the page views straight to
 * the parent constructor.
 */
package com.rentedex.mobile.android.setting.data;

import android.view.View;

import java.util.List;

/**
 * 引导页 ViewPager 的适配器（每页一个 View），沿用 model.common.adapter.ViewPageAdapter
 */
public class ViewPageAdapter extends com.rentedex.mobile.android.model.common.adapter.ViewPageAdapter {

	public ViewPageAdapter(List<? extends View> listViews) {
		super(listViews);
	}
}
