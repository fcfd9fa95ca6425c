/*
 * Stores and supplies the session ID that the request executor sends as its Cookie header.
 */
package com.rentedex.mobile.android.base.connection;

import com.rentedex.oainterface.common.OAInterfaceException;

public interface ISessionHandler {

	public boolean saveSessoinID(String sessionID) throws OAInterfaceException;

	public String getSessionID();

	public boolean clearSessionID();

}
