/*
 * String constants for a survey manager: its interface name, method names and four parameter keys.
 * The methods cover survey lists and totals, types, single surveys, results, per-title results and
 * reviews, processing and search.
 */
package com.rentedex.oainterface.mobile.remote.common.constant.parameters;

public interface RentedexSurveyParameters
{
	public final String	C_sSurveyManagerName_Survey						= "com.rentedex.oainterface.mobile.publicinfo.survey.service.IRentedexSurveyManager";
	public final String	C_sSurveyMethodName_GetLatestSurveyList			= "getLatestSurveyList";
	public final String	C_sSurveyMethodName_GetReviewsOfTitle			= "getReviewsOfTitle";
	public final String	C_sSurveyMethodName_GetSpecTitleResult			= "getSpecTitleResult";
	public final String	C_sSurveyMethodName_GetSurvey					= "getSurvey";
	public final String	C_sSurveyMethodName_GetSurveyList				= "getSurveyList";
	public final String	C_sSurveyMethodName_GetSurveyResult				= "getSurveyResult";
	public final String	C_sSurveyMethodName_GetSurveyTypeByTypeID		= "getSurveyTypeByTypeID";
	public final String	C_sSurveyMethodName_GetSurveyTypes				= "getSurveyTypes";
	public final String	C_sSurveyMethodName_ProcessSurvey				= "processSurvey";
	public final String	C_sSurveyMethodName_SearchSurveies				= "searchSurveies";
	/**
	 * These keys identify a survey, its type and a title within it. The other key, result, is the
	 * only one whose name does not end in ID.
	 */
	public final String	C_sSurveyParameterName_Result					= "result";
	public final String	C_sSurveyParameterName_SurveyID					= "surveyID";
	public final String	C_sSurveyParameterName_SurveyTypeID				= "surveyTypeID";
	public final String	C_sSurveyParameterName_TitleID					= "titleID";
	/**
	 * This method name is declared after the parameter keys, away from the other method names; its
	 * placement has no effect.
	 */
	public final String C_sSurveyMethodName_GetLatestSurveyTotal = "getLatestSurveyTotal";

}
