/*
 * Represents the outcome of one call as a success flag and a PropertyList of content, serialized
 * as version 1 with the flag written as text. A new value starts out successful. The
 * C_sErrorResult names are public string constants for callers.
 */
package com.rentedex.oainterface.mobile.remote.common.parameter;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexResponseValue extends DataPojo_Base {
	public static final String C_sErrorResult_Filename = "Filename";
	public static final String C_sErrorResult_Message = "ErrorMessage";	
	public static final String C_sErrorResult_ErrorCode = "ErrorCode";	
	public static final String C_sErrorResult_ErrorID = "ErrorID";	
	
	private boolean success;
	private PropertyList content;

	public RentedexResponseValue() {
		// Success is the default, so a value counts as successful until setSuccess(false) is
		// called.
		success = true;
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public boolean isSuccess() {
		return success;
	}

	public PropertyList getContent() {
		return content;
	}

	public void setContent(PropertyList content) {
		this.content = content;
	}

	private static final String C_sErrorIndex = "success";

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		this.content = aObj.getObject("content");
		String fTemp = aObj.getString(C_sErrorIndex);
		// Boolean.valueOf gives true only for "true" in any letter case; "1", "yes" and a null
		// string all load as false.
		success = Boolean.valueOf(fTemp);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aObj) throws OAInterfaceException {
		aObj.setObject("content", content);
		// Written as "true" or "false", which Boolean.valueOf reads back to the same flag.
		aObj.setString(C_sErrorIndex, String.valueOf(success));
	}
}
