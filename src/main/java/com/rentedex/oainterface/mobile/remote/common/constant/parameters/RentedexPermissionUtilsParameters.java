package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexPermissionUtilsParameters
{
	public final String	C_sPermissionUtilsName_IRentedexPermissionUtils			= "com.rentedex.oainterface.mobile.common.util.IRentedexPermissionUtils";
	public final String	C_sPermissionUtilsMethodName_GetNodePermissionIDByName	= "getNodePermissionIDByName";
	public final String C_sPermissionUtilsMethodName_GetFlowPermissionByCondition = "getFlowPermissionByCondition";
	public final String C_sPermissionUtils_Type = "type";
	public final String C_sPermissionUtils_FlowID = "flowID";
	public final String C_sPermissionUtils_Name = "name";
	

	/**
	 * This is a key into a property list, unlike the method and parameter names above. Its value
	 * carries a rentedex prefix that the constant name lacks.
	 */
	public final String	C_sPropertyListKey_FlowNodePermissionList				= "rentedexFlowNodePermissionList";
	
}
