package com.rentedex.m1.multiversion.view;

import android.content.Intent;

import com.rentedex.m1.multiversion.controller.entity.IntentInfo;
import com.rentedex.m1.multiversion.controller.entity.LayoutInfo;
import com.rentedex.m1.multiversion.controller.entity.ViewInfo;

/**
 * 功能：视图生成器接口
 */
public interface IViewGenerator {

	/**
	 * 功能：获取视图资源
	 * @param viewInfo 视图资源描述对象
	 */
	public Object getView(ViewInfo viewInfo);
	
	/**
	 * 功能：获取布局资源
	 * @param layoutInfo 布局资源描述对象
	 */
	public int getLayoutId(LayoutInfo layoutInfo);
	
	/**
	 * 功能：获取Intent
	 * @param intentInfo Intent描述对象
	 */
	public Intent getIntent(IntentInfo intentInfo);
}
