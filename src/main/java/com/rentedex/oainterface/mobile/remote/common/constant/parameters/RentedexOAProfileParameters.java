/*
 * Three string constants: the fully qualified name of an OA-profile manager interface and two of
 * its method names.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexOAProfileParameters
{
	public final String	C_sOAprofileManagerName_OAprofile				= "com.rentedex.oainterface.mobile.common.service.oaprofile.IRentedexOAProfileManager";
	public final String	C_sOAProfileMethodName_GetOAProfile				= "getOAProfile";
	public final String C_sOAProfileMethodName_GetUpdateServerInfo = "getUpdateServerInfo";
}
