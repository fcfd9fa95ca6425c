/*
 * String constants for a form-util manager: its fully qualified interface name, two method names
 * and two parameter keys, all implicitly static as interface fields.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexFormUtilParamenters
{
	public final String	C_sFormUtilParameter_Id				= "id";
	public final String	C_sFormUtilParameter_PassWord		= "passWord";
	public final String C_sFormUtilManagerName_FormUtil = "com.rentedex.oainterface.mobile.common.service.form.IRentedexFormUtilManager";
	public final String C_sFormUtilMethodName_GetFormSignature = "getFormSignature";
	public final String C_sFormUtilMethodName_GetFormSignatureList = "getFormSignatureList";
}
