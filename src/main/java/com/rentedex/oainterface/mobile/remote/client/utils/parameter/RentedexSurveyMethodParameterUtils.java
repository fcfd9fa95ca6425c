/*
 * Builds request parameters for the survey service. It covers reading one survey, its per-question
 * and overall results and text-question reviews, listing, searching and counting surveys, reading
 * survey types, and submitting a handle result. Each public method takes a new parameter from
 * createBaseSurveyParameter, bound to IRentedexSurveyManager and a method name, then sets the
 * token and fills the call list by key. Only processSurvey stores an entity, and only it declares
 * OAInterfaceException.
 */
package com.rentedex.oainterface.mobile.remote.client.utils.parameter;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResult;
import com.rentedex.oainterface.mobile.remote.client.utils.PojoRemoteCreater_Entity;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

public class RentedexSurveyMethodParameterUtils {
	private static RentedexRequestParameter createBaseSurveyParameter(
			String methodName) {
		// The interface name is fixed, so the method name string alone selects which survey method
		// the parameter targets. It is passed on without any check.
		return PojoRemoteCreater_Entity
				.createRentedexRequestParameter(
						"com.rentedex.oainterface.mobile.publicinfo.survey.service.IRentedexSurveyManager",
						methodName);
	}
	//获取一个问卷中的所有的信息，包括题目和选项的信息
	public static RentedexRequestParameter createGetSurveyParameter(String token,
			long surveyID, int from) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSurvey");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// Example: surveyID 42 and from 1 give two entries, surveyID 42 as a long and from 1 as an
		// int, alongside method getSurvey and the token.
		list.setLong("surveyID", surveyID);
		list.setInt("from", from);
		return parameter;
	}
	
	//获取问卷的列表的相关信息
	public static RentedexRequestParameter createGetSurveyListParameter(String token,
			long surveyTypeID, int spaceType, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSurveyList");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// Paging values go in without checks. The search builder swaps surveyTypeID for keyword
		// and type, and the latest-list builder swaps it for companyID, while all three keep the
		// same startIndex, rowCount and spaceType keys.
		list.setLong("surveyTypeID", surveyTypeID);
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		list.setInt("spaceType", spaceType);
		return parameter;
	}
	
	
	
	//获取具体的某道问题的回复信息
	public static RentedexRequestParameter createGetSpecTitleResultParameter(
			String token, long surveyID, long titleID) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSpecTitleResult");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// A title is addressed together with its survey's id rather than alone. The review builder
		// below follows the same rule.
		list.setLong("surveyID", surveyID);
		list.setLong("titleID", titleID);
		return parameter;
	}
	
	//获取具体问卷的所有问题的回复的总结信息,包括回复总数以及各个选项的百分比
	public static RentedexRequestParameter createGetSurveyResultParameter(
			String token, long surveyID) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSurveyResult");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setLong("surveyID", surveyID);
		return parameter;
	}
	
	//提交问卷的处理结果
	public static RentedexRequestParameter createProcessSurveyParameter(
			String token, RentedexSurveyHandleResult result) throws OAInterfaceException {
		RentedexRequestParameter parameter = createBaseSurveyParameter("processSurvey");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// The handle result entity is keyed "result". If setEntityData throws, the exception
		// leaves this method and no parameter is returned.
		list.setEntityData("result", result);
		return parameter;
	}
	//根据id获取某种空间的问卷类型的问卷信息
	public static RentedexRequestParameter createGetSurveyTypesParameter(
			String token, long surveyTypeID, int spaceType) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSurveyTypes");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// Uses the same surveyTypeID and spaceType keys as the list builder, without paging.
		list.setLong("surveyTypeID", surveyTypeID);
		list.setInt("spaceType", spaceType);
		return parameter;
	}
	
	//获取某道文本类（填空）问题的评论
	public static RentedexRequestParameter createGetReviewsOfTitle(
			String token, long surveyID, long titleID, int startIndex, int rowCount) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getReviewsOfTitle");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		list.setLong("surveyID", surveyID);
		list.setLong("titleID", titleID);
		// Paging here applies to the reviews of a single title. startIndex and rowCount are
		// written after both ids, without any range check.
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		return parameter;
	}

	//搜索问卷列表
	public static RentedexRequestParameter createSearchSurveies(String token,
			String keyword, int type, int spaceType, int startIndex,
			int rowCount) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("searchSurveies");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// keyword is stored as given, with no trimming or empty check here. type is an int code
		// separate from spaceType.
		list.setString("keyword", keyword);
		list.setInt("type", type);
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		list.setInt("spaceType", spaceType);
		return parameter;
	}

	//在最新模块中获取最新的问卷的相关信息
	public static RentedexRequestParameter createGetLatestSurveyListParameter(
			String token, long companyID, int spaceType, int startIndex,
			int rowCount) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getLatestSurveyList");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// companyID takes the place of the surveyTypeID used by the ordinary list builder; the
		// paging and spaceType keys are the same.
		list.setLong("companyID", companyID);
		list.setInt("startIndex", startIndex);
		list.setInt("rowCount", rowCount);
		list.setInt("spaceType", spaceType);
		return parameter;
	}

	//获取问卷的typeVO的信息
	public static RentedexRequestParameter createGetSurveyTypeByTypeIDParameter(
			String token, long typeID) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getSurveyTypeByTypeID");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// typeID is stored under "surveyTypeID", the key the list and type builders use, so the
		// argument's shorter name does not reach the call.
		list.setLong("surveyTypeID", typeID);
		return parameter;
	}

	//得到最新问卷的数量的信息
	public static RentedexRequestParameter createGetLatestSurveyTotalParameter(
			String token, long companyID, int spaceType) {
		RentedexRequestParameter parameter = createBaseSurveyParameter("getLatestSurveyTotal");
		parameter.setToken(token);
		PropertyList list = parameter.getCallParameters();
		// Uses the same companyID and spaceType entries as the latest-list builder, without
		// paging, so a count and a page can be requested with matching filters.
		list.setLong("companyID", companyID);
		list.setInt("spaceType", spaceType);
		return parameter;
	}

	
	
}
