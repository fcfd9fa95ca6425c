/*
 * String constants for a workload manager: its interface name, one method name and three parameter
 * keys, category, targetPersonIDList and wayType.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexWorkloadParameters
{
	public final String	C_sWorkloadMethodName_GetWorkloadAccount				= "getWorkloadAccount";
	public final String	C_sWorkloadManagerName_Workload							= "com.rentedex.oainterface.mobile.workload.service.IRentedexWorkloadManager";
	public final String	C_sWorkloadParameterName_Category						= "category";
	public final String	C_sWorkloadParameterName_TargetPersonIDList				= "targetPersonIDList";
	public final String	C_sWorkloadParameterName_WayType							= "wayType";
}
