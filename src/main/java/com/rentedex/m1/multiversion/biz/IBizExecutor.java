package com.rentedex.m1.multiversion.biz;

import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;

/**
 *  业务执行器
 */
public interface IBizExecutor {
	/**
	 *  在MethodInvokeInfo所含的对象上执行其中的方法，
	 *  并将方法的返回结果按照泛型T返回
	 * @param methodInvokeInfo
	 * @param paramArray
	 * @return
	 */
	public <T> T  execute(MethodInvokeInfo methodInvokeInfo,Object[] paramArray)  throws M1Exception ;

}
