/*
 * Hands out the business executor and view generator typed as their interfaces, so callers can
 * depend only on those interfaces.
 */
package com.rentedex.m1.multiversion.factory;

import com.rentedex.m1.multiversion.biz.IBizExecutor;
import com.rentedex.m1.multiversion.biz.impl.BizExecutor;
import com.rentedex.m1.multiversion.view.IViewGenerator;
import com.rentedex.m1.multiversion.view.impl.ViewGenerator;

/**
 * 功能：多版本控制器工厂类
 */
public class MultiVersionControllerFactory {

	/**
	 * 功能：获取业务执行器
	 */
	public static IBizExecutor getBizExecutor(){
		// Builds a new instance on every call; nothing is cached or shared.
		return new BizExecutor();
	}
	
	/**
	 * 功能：获取视图生成器
	 */
	public static IViewGenerator getViewGenerator(){
		return new ViewGenerator();
	}
}
