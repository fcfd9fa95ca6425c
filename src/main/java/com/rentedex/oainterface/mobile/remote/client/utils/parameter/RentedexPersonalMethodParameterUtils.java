/*
 * Builds request parameters for remote calls to the personal profile service. Each public method
 * asks createBasePersonalMessageParameter for a new parameter bound to the
 * IRentedexPersonalManager interface and one method name, then sets the caller's token on it. Only
 * the modify call adds a payload to the call list.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.personal.entity.RentedexPersonalProfile;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class RentedexPersonalMethodParameterUtils {
	
	//远程调用获取个人信息的
	public static RentedexRequestParameter createGetPersonalProfileParameter(String token)
			throws OAInterfaceException {
		RentedexRequestParameter parameter = createBasePersonalMessageParameter("getPersonalProfile");
		// The token is the only value this call carries. No call entries are added, and no null
		// check is made on the token here.
		parameter.setToken(token);
		return parameter;
	}
	//更改个人信息
	public static RentedexRequestParameter createModifyPersonalProfileParameter(String token,RentedexPersonalProfile message)
			throws OAInterfaceException {
		RentedexRequestParameter parameter = createBasePersonalMessageParameter("modifyPersonalProfile");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The profile entity goes in under the fixed key "message", not under a name taken from
		// its type, so renaming the argument changes nothing in the request.
		list.setEntityData("message", message);
		return parameter;
	}
	
	//获取用户的扩展信息
	public static RentedexRequestParameter createGetUserOtherInfoParameter(String token)
			throws OAInterfaceException {
		RentedexRequestParameter parameter = createBasePersonalMessageParameter("getUserOtherInfo");
		parameter.setToken(token);
		return parameter;
	}

	/**
	 * 生成caller的基层方法，其中远程服务接口名固定
	 */
	private static RentedexRequestParameter createBasePersonalMessageParameter(
			String methodName) {
		// Every personal call shares this one interface name. Only the method name string varies,
		// and it is passed on without any check.
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.personal.service.IRentedexPersonalManager",
						methodName);
	}
}
