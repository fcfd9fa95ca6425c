/*
 * Invokes the method held in a MethodInvokeInfo on its owner object by reflection and hands back
 * the result as the caller's type T.
 */
package com.rentedex.m1.multiversion.biz.impl;

import com.rentedex.m1.base.error.BaseErrorConstant;
import com.rentedex.m1.base.error.M1Exception;
import com.rentedex.m1.multiversion.biz.IBizExecutor;
import com.rentedex.m1.multiversion.controller.entity.MethodInvokeInfo;

import java.lang.reflect.Method;

/**
 *  具体的业务执行类
 */
public class BizExecutor implements IBizExecutor{

	/**
	 *  反射执行MethodInvokeInfo中的方法，
	 *  方法抛出的M1Exception原样抛出，其他异常包装成M1Exception
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T execute(MethodInvokeInfo methodInvokeInfo, Object[] paramArray) throws M1Exception {

		Method method = methodInvokeInfo.getMethod() ;
		Object classInstance = methodInvokeInfo.getOwner() ;

		T result=null;
		try {
			result  = (T) method.invoke(classInstance, paramArray);
		} catch (Exception e) {
			// Method.invoke wraps anything the target throws in InvocationTargetException, so the
			// cause is checked to rethrow an M1Exception unchanged; any other failure gets the
			// method name attached.
			if(e.getCause() instanceof M1Exception){
				throw (M1Exception)e.getCause();
			}else{
				throw new M1Exception(BaseErrorConstant.C_iErrorCode_Local_MultiVersionError, "方法名："+method.getName(), e.toString());
			}
		}
		return result;
	}



}
