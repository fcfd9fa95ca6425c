/*
 * Builds request parameters for the salary service: two lookups of one salary record by id, a
 * paged list, and the field-definition data. Each method gets a new parameter bound to
 * IRentedexSalaryManager from createBaseSalaryParameter, sets the token, and adds any values to
 * its call list.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * 定义关于工资信息service服务的caller和调用方法分类
 *
 */
public class RentedexSalaryMethodParameterUtils {

	/**
	 * 根据ID在加载当前用户在数据表中的所有工资信息的情况下，生成取某条工资信息的远程执行能力
	 */
	public static RentedexRequestParameter createGetSalaryWithDefineParameter(
			String token, long salaryID) {
		RentedexRequestParameter parameter = createBaseSalaryParameter("getSalaryWithDefine");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// Both by-id builders store salaryID under the key "id" and differ only in the method name
		// string. That string alone decides which of the two remote methods the parameter targets.
		list.setLong("id", salaryID);
		return parameter;
	}
	
	/**
	 * 根据ID在加载当前用户在数据表中的工资信息的情况下，生成取某条工资信息的远程执行能力
	 */
	public static RentedexRequestParameter createGetSalaryWithoutDefineParameter(
			String token, long salaryID) {
		RentedexRequestParameter parameter = createBaseSalaryParameter("getSalaryWithoutDefine");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setLong("id", salaryID);
		return parameter;
	}
	
	/**
	 * 生成分页当前用户在数据表中的工资信息的远程执行能力
	 */
	public static RentedexRequestParameter createGetSalayListParameter(String token,
			int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseSalaryParameter("getSalayList");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// No range check is made here, so, for example, startIndex 0 and rowCount 15 go in as two
		// int entries exactly as given, as would negative values.
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		return parameter;
	}
	
	/**
	 * 得到服务端配置有关工资格式化的数据
	 */
	public static RentedexRequestParameter createGetSalaryFieldDefineParameter(
			String token) {
		// No call entries are added; only the token accompanies the method name.
		RentedexRequestParameter parameter = createBaseSalaryParameter("getSalaryFieldDefine");
		parameter.setToken(token);
		return parameter;
	}

	
	
	
	/**
	 * 生成caller的基层方法，其中远程服务接口名固定
	 */
	private static RentedexRequestParameter createBaseSalaryParameter(
			String methodName) {
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.salary.service.IRentedexSalaryManager",
						methodName);
	}

	
	
}
