/*
 * String constants for a personal manager: its interface name, three method names and one more
 * constant, message, which carries a Utils method prefix.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexPersonalParamenters
{
	public final String	C_sPersonalManagerName_PersonalMessage			= "com.rentedex.oainterface.mobile.personal.service.IRentedexPersonalManager";
	public final String	C_sPersonalMethodName_GetPersonalProfile		= "getPersonalProfile";
	public final String	C_sPersonalMethodName_GetUserOtherInfo			= "getUserOtherInfo";
	public final String	C_sPersonalMethodName_ModifyPersonalProfile		= "modifyPersonalProfile";
	public final String C_sPersonalUtilsMethodName_Message = "message";
}
