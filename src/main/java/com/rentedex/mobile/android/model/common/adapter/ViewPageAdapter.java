/*
 * PagerAdapter whose page at each position is the view at the same index of the given list, with
 * the view itself used as the page key.
 */
package com.rentedex.mobile.android.model.common.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器，每页是列表中的一个View。
 */
public class ViewPageAdapter extends PagerAdapter {

	private List<? extends View> mListViews;

	public ViewPageAdapter(List<? extends View> listViews) {
		this.mListViews = listViews;
	}

	@Override
	public int getCount() {
		// A null list gives no pages.
		return mListViews == null ? 0 : mListViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = mListViews.get(position);
		// A View can have only one parent, so it is detached from any earlier container before
		// being added again.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
