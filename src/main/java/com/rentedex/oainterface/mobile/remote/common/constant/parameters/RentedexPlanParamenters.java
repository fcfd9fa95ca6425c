/*
 * String constants for a plan manager: its interface name, method names and four parameter keys.
 * The plan-fetching methods come in two families, Manage and My, each in arbitrary, daily, weekly
 * and monthly forms.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexPlanParamenters
{
	public final	String	C_sPlanManagerName_Plan							= "com.rentedex.oainterface.mobile.plan.service.IRentedexPlanManager";
	public final	String	C_sPlanMethodName_GetManagePlanOfArbitrary		= "getManagePlanOfArbitrary";
	public final	String	C_sPlanMethodName_GetManagePlanOfDaily			= "getManagePlanOfDaily";
	public final	String	C_sPlanMethodName_GetManagePlanOfMonthly		= "getManagePlanOfMonthly";
	public final	String	C_sPlanMethodName_GetManagePlanOfWeekly			= "getManagePlanOfWeekly";
	public final	String	C_sPlanMethodName_GetMyPlanOfArbitrary			= "getMyPlanOfArbitrary";
	public final	String	C_sPlanMethodName_GetMyPlanOfDaily				= "getMyPlanOfDaily";
	public final	String	C_sPlanMethodName_GetMyPlanOfMonthly			= "getMyPlanOfMonthly";
	public final	String	C_sPlanMethodName_GetMyPlanOfWeekly				= "getMyPlanOfWeekly";
	/**
	 * Totals by type, one for each family: My and PlanManager.
	 */
	public final	String	C_sPlanMethodName_GetMyPlanTotalByType			= "getMyPlanTotalByType";
	public final	String	C_sPlanMethodName_GetPlanManagerTotalByType		= "getPlanManagerTotalByType";
	public final	String	C_sPlanMethodName_GetPlanOpinions				= "getPlanOpinions";
	public final	String	C_sPlanMethodName_GetPlanSummary				= "getPlanSummary";
	public final	String	C_sPlanMethodName_GetSummary					= "getSummary";
	public final	String	C_sPlanMethodName_HandlePlan					= "handlePlan";
	public final	String	C_sPlanMethodName_ReplyOpinion					= "replyOpinion";
	public final	String	C_sPlanMethodName_ViewPlan						= "viewPlan";
	public final	String	C_sPlanParameterName_Date						= "date";
	public final	String	C_sPlanParameterName_Opinion					= "opinion";
	/**
	 * The value PlanID starts with a capital letter, unlike every other parameter key in these
	 * constants, so it must be copied exactly wherever the key is matched.
	 */
	public final	String	C_sPlanParameterName_PlanID						= "PlanID";
	public final	String	C_sPlanParameterName_Reply						= "reply";

}
