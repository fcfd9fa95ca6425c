/*
 * Builds request parameters for the plan service's remote methods: personal and department plan
 * lists by period, single plans and their opinions, handling and replies, totals and summaries.
 * Every builder starts from createBasePlanParameter, which binds a new parameter to the
 * IRentedexPlanManager interface and the given method name. It then sets the token and writes
 * named values into the parameter's call list. The four "my plan" list builders differ only in
 * method name, and the four department variants also add a depID. Only the two builders that store
 * an entity declare OAInterfaceException.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanHandleOpinionForHandle;
import com.rentedex.oainterface.mobile.plan.entity.RentedexPlanOpinionReplyForHandle;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class RentedexPlanMethodParameterUtils {
	
	//查询我的计划，日计划列表
	public static RentedexRequestParameter createGetMyPlanOfDailyParameter(
			String token, String date, int startIndex, int rowCount) {
		// Example: with startIndex 20 and rowCount 10, this yields a parameter naming method
		// getMyPlanOfDaily, with the token set and three entries: date as given, startIndex 20 and
		// rowCount 10. Neither number is range-checked here, so zero or negative values reach the
		// call unchanged, and date is stored as a plain string without parsing.
		RentedexRequestParameter parameter = createBasePlanParameter("getMyPlanOfDaily");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		return parameter;
	}

	//查询我的计划，周计划列表
	public static RentedexRequestParameter createGetMyPlanOfWeeklyParameter(
			String token, String date, int startIndex, int rowCount) {
		// These are the same three entries as the daily builder. Only the method name string
		// selects the weekly variant, so this builder does nothing period-specific itself.
		RentedexRequestParameter parameter = createBasePlanParameter("getMyPlanOfWeekly");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		return parameter;
	}

	//查询我的计划，月计划列表
	public static RentedexRequestParameter createGetMyPlanOfMonthlyParameter(
			String token, String date, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBasePlanParameter("getMyPlanOfMonthly");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		return parameter;
	}

	//查询我的计划，自由计划列表
	public static RentedexRequestParameter createGetMyPlanOfArbitraryParameter(
			String token, String date, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBasePlanParameter("getMyPlanOfArbitrary");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		return parameter;
	}

	//查询相应部门计划，日计划列表
	public static RentedexRequestParameter createGettManagePlanOfDailyParameter(
			String token, String date, int startIndex, int rowCount, long depID) {
		// Uses the same three entries as the personal daily list, plus depID as a long. No check
		// is made here that depID is non-zero or names an existing department.
		RentedexRequestParameter parameter = createBasePlanParameter("getManagePlanOfDaily");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		callParameters.setLong("depID", depID);
		return parameter;
	}

	//查询相应部门计划，周计划列表
	public static RentedexRequestParameter createGetManagePlanOfWeeklyParameter(
			String token, String date, int startIndex, int rowCount, long depID) {
		RentedexRequestParameter parameter = createBasePlanParameter("getManagePlanOfWeekly");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		callParameters.setLong("depID", depID);
		return parameter;
	}

	//查询相应部门计划，月计划列表
	public static RentedexRequestParameter createGetManagePlanOfMonthlyParameter(
			String token, String date, int startIndex, int rowCount, long depID) {
		RentedexRequestParameter parameter = createBasePlanParameter("getManagePlanOfMonthly");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		callParameters.setLong("depID", depID);
		return parameter;
	}

	//查询相应部门计划，自由计划列表
	public static RentedexRequestParameter createGetManagePlanOfArbitraryParameter(
			String token, String date, int startIndex, int rowCount, long depID) {
		RentedexRequestParameter parameter = createBasePlanParameter("getManagePlanOfArbitrary");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setString("date", date);
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		callParameters.setLong("depID", depID);
		return parameter;
	}
	
	//获取一个计划的信息
	public static RentedexRequestParameter createViewPlanParameter(String token, long planID,
			int from) {
		RentedexRequestParameter parameter = createBasePlanParameter("viewPlan");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// The plan id goes in under "PlanID" with a capital P, the spelling also used by
		// getPlanOpinions and getPlanSummary, while department ids use lowercase "depID". Keep
		// that spelling in any new plan-by-id builder.
		callParameters.setLong("PlanID", planID);
		// from is an int stored as given, with no range check in this builder.
		callParameters.setInt("from", from);
		return parameter;
	}
	
	//获取一个计划的相关意见
	public static RentedexRequestParameter createGetPlanOpinionsParameter(String token, long planID,
			int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBasePlanParameter("getPlanOpinions");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setInt("startIndex", startIndex);
		callParameters.setInt("rowCount", rowCount);
		callParameters.setLong("PlanID", planID);
		return parameter;
	}

	//处理一个计划请求
	public static RentedexRequestParameter createHandlePlanParameter(String token, RentedexPlanHandleOpinionForHandle opinion) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBasePlanParameter("handlePlan");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// Like the personal and survey builders, a failure from setEntityData goes to the caller.
		callParameters.setEntityData("opinion", opinion);
		return parameter;
	}

	//回复一个计划意见
	public static RentedexRequestParameter createReplyOpinionParameter(
			String token, RentedexPlanOpinionReplyForHandle reply) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBasePlanParameter("replyOpinion");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// The reply entity is keyed "reply", while handlePlan uses "opinion". Each entity-carrying
		// call has its own key string.
		callParameters.setEntityData("reply", reply);
		return parameter;
	}

	//获取自己计划总数的参数
	public static RentedexRequestParameter createGetMyPlanTotalByTypeParameter(String token,
			int type, String date) {
		RentedexRequestParameter parameter = createBasePlanParameter("getMyPlanTotalByType");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// type is an int code stored as given. Unlike getPlanManagerTotalByType below, this
		// builder adds no depID.
		callParameters.setInt("type", type);
		callParameters.setString("date", date);
		return parameter;
	}
	
	//获取管理员计划总数的参数
	public static RentedexRequestParameter createGetPlanManagerTotalByTypeParameter(String token,
			int type, String date,long depID) {
		RentedexRequestParameter parameter = createBasePlanParameter("getPlanManagerTotalByType");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		callParameters.setInt("type", type);
		callParameters.setString("date", date);
		callParameters.setLong("depID", depID);
		return parameter;
	}

	//获取自定义情况总结表的参数
	public static RentedexRequestParameter createGetPlanSummaryParameter(String token, long pid) {
		RentedexRequestParameter parameter = createBasePlanParameter("getPlanSummary");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// The pid argument is stored under "PlanID", the same key viewPlan uses for planID. The
		// differing argument names therefore do not change what the call receives.
		callParameters.setLong("PlanID", pid);
		return parameter;
	}
	
	//获取自由，月计划，部分，日计划情况总结表的参数
	public static RentedexRequestParameter createGetSummaryParameter(String token, int moduleType, long depID) {
		RentedexRequestParameter parameter = createBasePlanParameter("getSummary");
		parameter.setToken(token);
		PropertyList callParameters = parameter.getCallParameters();
		// moduleType is stored under the key "type", the same key the total-by-type builders use.
		// Renaming the Java argument changes nothing in the request, but renaming the key string
		// would.
		callParameters.setInt("type", moduleType);
		callParameters.setLong("depID", depID);
		return parameter;
	}

	/**
	 * 生成caller的基层方法，其中远程服务接口名固定
	 */
	private static RentedexRequestParameter createBasePlanParameter(
			String methodName) {
		// All plan builders share this interface name. The methodName string is not checked here,
		// so a misspelled name is still accepted when the parameter is built.
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.plan.service.IRentedexPlanManager",
						methodName);
	}
}
