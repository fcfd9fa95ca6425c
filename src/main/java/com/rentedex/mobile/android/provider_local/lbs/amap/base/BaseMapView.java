/*
 * Adds no behavior to the 2D MapView: each of its three constructors forwards its arguments
 * unchanged to the matching super constructor, so layout inflation works as for MapView.
 */
package com.rentedex.mobile.android.provider_local.lbs.amap.base;

import android.content.Context;
import android.util.AttributeSet;

import com.amap.api.maps2d.MapView;

/**
 * 高德2D地图视图的基类，布局文件中直接引用，由各签到页面控制其生命周期
 */
public class BaseMapView extends MapView {

	public BaseMapView(Context context) {
		super(context);
	}

	public BaseMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
