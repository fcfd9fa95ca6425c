/*
 * Builds the two IRentedexOAProfileManager requests, "getOAProfile" and "getUpdateServerInfo".
 * Unlike the other builders in this package, neither takes or sets a token.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class RentedexOAProfileMethodParameterUtils {

	/**
	 * 得到OA系统信息
	 * @return
	 */
	public static RentedexRequestParameter createGetOAProfileParameter() {
		// The interface name is repeated inline in both methods instead of coming from a shared
		// helper.
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.common.service.oaprofile.IRentedexOAProfileManager", "getOAProfile");
	}

	/**
	 * 获取升级包信息
	 * @return
	 */
	public static RentedexRequestParameter createGetUpdateServerInfoParameter() {
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.common.service.oaprofile.IRentedexOAProfileManager", "getUpdateServerInfo");
	}

}
