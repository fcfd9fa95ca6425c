/*
 * Runs the inherited mapViewGrop over the given view at construction, so the map is ready as soon
 * as the object exists.
 */
package com.rentedex.mobile.android.model.common.adapter;

import android.view.View;

/**
 * 列表项中按id查找控件的映射，沿用旧版common.view.listviewAdapter.ViewGropMap的遍历。
 */
public class ViewGropMap extends com.rentedex.mobile.android.common.view.listviewAdapter.ViewGropMap {

	public ViewGropMap(View view) {
		mapViewGrop(view);
	}
}
