/*
 * Builds the request for a remote workload query. A base request naming the workload manager
 * service and the method is created first, then the token is set on the request itself, and the
 * three query values are written under fixed keys into the request's call-parameter list, which
 * must already exist when they are added.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 远程调用中-工作量查询的参数Utils
 * 
 *
 */
public class RentedexWorkloadMethodParameterUtils 
{
	/**
	 * 创建在规定全为周期内的指定人员的获取工作量方法的远程调用参数
	 * @param token  调用方法用的Token
	 * @param wayType 时间段方式
	 * @param targetPersonIDList  工作量目标查询人ID列表 
	 * @param category 工作量对应的类型 
	 * @return 远程调用信息集合
	 * @throws OAInterfaceException 
	 */
	public static RentedexRequestParameter createGetWorkloadAccount(String token,long[] targetPersonIDList,int wayType,int category)throws OAInterfaceException
	{
		// The method name given here is sent as the remote method to invoke, so it must match the
		// name on the service side exactly.
		RentedexRequestParameter parameter = createBaseWorkloadParameter("getWorkloadAccount");
		parameter.setToken(token);
		// The values go into the list that getCallParameters returns, keyed by the same names as
		// the arguments; the token is kept apart on the request and is not one of these keys.
		PropertyList m =  parameter.getCallParameters();
		m.setLongArray("targetPersonIDList", targetPersonIDList);
		m.setInt("wayType", wayType);
		m.setInt("category", category);
		return parameter;
	}
	/**
	 * 创建基类远程调用
	 * @return 远程调用信息集合
	 * @param methodName  远程调用方法名
	 */
	private static RentedexRequestParameter createBaseWorkloadParameter(String methodName)
	{
		// Every request built in this class targets this one service interface name; only the
		// method name differs from caller to caller.
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.workload.service.IRentedexWorkloadManager", methodName);
	}
}
