/*
 * Declares the session calls: login takes a login URI, password, login type and a list of
 * name/value pairs and returns a session, while logout and device binding take plain strings.
 */
package com.rentedex.mobile.android.provider;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.mobile.common.entity.RentedexNameValuePair;
import com.rentedex.oainterface.mobile.common.service.security.RentedexSession;

import java.util.List;

public interface ISAAuthorizationManager {
	/**
	 * 
	 * 以下为用户授权
	 *@description 用户授权接口
	 * @param strLoginUri
	 * @param strPassword
	 * @param iLoginType
	 * @param A8Code
	 * @return
	 * @throws OAInterfaceException
	 */
	public abstract RentedexSession login(String strLoginUri, String strPassword,
			int iLoginType, List<RentedexNameValuePair> A8Code)
			throws OAInterfaceException;

	/**
	 * Takes only a token string and reports the outcome as a boolean.
	 */
	public abstract boolean logout(String strToken) throws OAInterfaceException;

	public abstract int applyIMEIBind(String username, String password,
			String deviceID) throws OAInterfaceException;
}
