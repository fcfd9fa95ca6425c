/*
 * Describes one remote call as a manager name, a method name and a PropertyList of call arguments.
 * It serializes the three as version 1 under fixed property names. The session token is not a
 * field of its own but an entry named token inside the call arguments, so it travels with them.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexRequestParameter extends DataPojo_Base {
	private String managerName;
	private String methodName;
	private PropertyList callParameters = new PropertyList("", 1);

	public RentedexRequestParameter() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public void setToken(String token) {
		this.callParameters.setString("token", token);
	}

	/**
	 * Returns null instead of reading when no token entry exists.
	 */
	public String getToken() {
		return this.callParameters.hasProperty("token") ? this.callParameters.getString("token")
				: null;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public String getManagerName() {
		return managerName;
	}

	public void setManagerName(String managerName) {
		this.managerName = managerName;
	}

	public PropertyList getCallParameters() {
		return callParameters;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		this.managerName = aObj.getString("managerName");
		this.methodName = aObj.getString("methodName");
		// Loading replaces the whole argument list, including any token set before the load.
		this.callParameters = aObj.getObject("callParameters");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		aObj.setString("managerName", managerName);
		aObj.setString("methodName", methodName);
		aObj.setObject("callParameters", this.callParameters);
	}

}
