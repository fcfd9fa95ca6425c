/*
 * String constants for a salary manager: its interface name, four method names and one parameter
 * key.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexSalaryParameter
{
	public final String	C_sSalaryManagerName_Salary								= "com.rentedex.oainterface.mobile.salary.service.IRentedexSalaryManager";
	public final String	C_sSalaryMethodName_GetSalaryFieldDefine				= "getSalaryFieldDefine";
	public final String	C_sSalaryMethodName_GetSalaryWithDefine					= "getSalaryWithDefine";
	public final String	C_sSalaryMethodName_GetSalaryWithoutDefine				= "getSalaryWithoutDefine";
	public final String	C_sSalaryMethodName_GetSalayList							= "getSalayList";
	/**
	 * The value id is the same as C_sFormUtilParameter_Id, so the two constants are
	 * interchangeable as strings.
	 */
	public final String	C_sSalaryParameterName_Id								= "id";
}
