/*
 * Each builder gets a request bound to the IRentedexNotificationManager interface and a method
 * name from the private base factory, sets the token and returns it. Of the three builders, only
 * createSendOnlineMessageToPersonParameter also writes call parameters. The class keeps no state
 * between calls.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

/**
 * Builds request parameters for IRentedexNotificationManager calls. Only the token and the named
 * call parameters are set.
 */
public class RentedexNotificationMethodParameterUtils {

	/**
	 * Single place that holds the interface name for every notification request.
	 */
	private static RentedexRequestParameter createBaseNotificationParameter(String methodName) {
		return PojoRemoteCreater_Entity.createRentedexRequestParameter("com.rentedex.oainterface.mobile.notification.service.IRentedexNotificationManager", methodName);
	}
	
	/**
	 * 得到notification
	 * @param token
	 * @return
	 */
	public static RentedexRequestParameter createGetAllNotificationsParameter(
			String token) {
		// No call parameters are written, so the request carries only the method name and the
		// token.
		RentedexRequestParameter requestParameter = createBaseNotificationParameter("getAllNotifications");
		requestParameter.setToken(token);
		return requestParameter;
	}

	/**
	 * Same token-only shape as createGetAllNotificationsParameter, aimed at the remote method
	 * "getOnlineTotal".
	 */
	public static RentedexRequestParameter createGetOnlineTotalParameter(
			String token) {
		RentedexRequestParameter requestParameter = createBaseNotificationParameter("getOnlineTotal");
		requestParameter.setToken(token);
		return requestParameter;
	}

	/**
	 * 发送消息
	 * @param token
	 * @param receiverID
	 * @param message
	 * @return
	 */
	public static RentedexRequestParameter createSendOnlineMessageToPersonParameter(
			String token, long receiverID, String message) {
		RentedexRequestParameter requestParameter = createBaseNotificationParameter("sendOnlineMessageToPerson");
		requestParameter.setToken(token);
		PropertyList parameters = requestParameter.getCallParameters();
		// receiverID is stored as a long and message as a string, with no check on either value.
		parameters.setLong("receiverID", receiverID);
		parameters.setString("message", message);
		return requestParameter;
	}

}
