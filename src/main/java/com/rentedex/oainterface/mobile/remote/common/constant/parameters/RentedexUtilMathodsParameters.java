/*
 * Two string constants: the fully qualified name of a utility-methods manager interface and one of
 * its method names, declared before the manager name.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexUtilMathodsParameters
{
	public final String C_sUtilMathodsName_GetLogoPictureModifyTime	= "getLogoPictureModifyTime";
	public final String C_sUtilMathodsManagerName_UtilMathods		= "com.rentedex.oainterface.mobile.common.service.util.IRentedexUtilMathodsManager";
}
