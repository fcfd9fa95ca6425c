/*
 * Builds request objects for two date-difference calls on the AJAX helper service. Each factory
 * gets a request naming its remote method from createBaseForAJAXParameter, sets the token, and
 * writes two date strings plus a companyID.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * Builds request parameters for the IRentedexForAJAXManger interface, spelled exactly as in the name
 * string below.
 */
public class RentedexForAJAXMethodParameterUtils {
	/**
	 * 获取时间之间的差，如1小时前，刚刚
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param benginDateTime
	 * @param endDateTime
	 * @return
	 */
	public static RentedexRequestParameter createGetDifferDateTimeParameter(String token, String benginDateTime, String endDateTime,long companyID) {
		RentedexRequestParameter parameter = createBaseForAJAXParameter("getDifferDateTime");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		// The date strings are stored unparsed under benginDateTime and endDateTime, so their
		// format is not checked here and a null value reaches setString unchanged.
		param.setString("benginDateTime", benginDateTime);
		param.setString("endDateTime", endDateTime);
		param.setLong("companyID", companyID);
		return parameter;
	}

	/**
	 * 获取时间之间的差，如相差天数:相差小时数
	 * 
	 * @param token
	 *            认证令牌信息
	 * @param benginDate
	 * @param endDate
	 * @return
	 */
	public static RentedexRequestParameter createGetDifferDateParameter(String token, String benginDate, String endDate,long companyID) {
		RentedexRequestParameter parameter = createBaseForAJAXParameter("getDifferDate");
		parameter.setToken(token);
		PropertyList param = parameter.getCallParameters();
		param.setString("benginDate", benginDate);
		param.setString("endDate", endDate);
		// companyID is written after the two dates, exactly as in the date-time variant; the two
		// requests differ only in their key names and method name.
		param.setLong("companyID", companyID);
		return parameter;
	}
	
	private static RentedexRequestParameter createBaseForAJAXParameter(String methodName) {
		// Fixes the interface name string so that each public method supplies only the method
		// name.
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.forAJAX.service.IRentedexForAJAXManger", methodName);
	}
}
