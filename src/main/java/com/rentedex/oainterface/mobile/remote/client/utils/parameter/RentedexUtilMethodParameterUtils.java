/*
 * Builds the request parameter for one utility call, getLogoPictureModifyTime, on
 * IRentedexUtilMathodsManager. createBaseUtilMathodsParameter binds the interface and method name,
 * and the public builder adds the token, client type and company id.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class RentedexUtilMethodParameterUtils {
	private static RentedexRequestParameter createBaseUtilMathodsParameter(
			String methodName) {
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.common.service.util.IRentedexUtilMathodsManager",
						methodName);
	}
	//获取服务器的logo的图片的更新时间----用于验证数据的有效性
	public static RentedexRequestParameter createGetLogoPictureModifyTime(String token,
			long companyID, int cilentType) {
		RentedexRequestParameter parameter = createBaseUtilMathodsParameter("getLogoPictureModifyTime");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The client type argument is stored under the key "type", not under its own name, so only
		// the key string matters to the call.
		list.setInt("type", cilentType);
		list.setLong("companyID", companyID);
		return parameter;
	}
	
}
