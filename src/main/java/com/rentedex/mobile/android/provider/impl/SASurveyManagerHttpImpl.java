/*
 * Reads survey data and submits survey answers. The class keeps no state besides the executor, so
 * its methods can be called in any order. Paging depends only on the startIndex and rowCount that
 * each caller passes, and nothing here checks them. Most replies become entities in one of two
 * ways: a new object fills itself through loadFromPropertyList, or a RentedexPageObject is created
 * with its element class. Survey types are read from the "list" key, and processSurvey and
 * getLatestSurveyTotal each read a single value stored under "Result".
 */
package com.rentedex.mobile.android.provider.impl;

import com.rentedex.mobile.android.base.connection.AbsBizHttpResponseHandler;
import com.rentedex.mobile.android.base.connection.IDataRequestExecutor;
import com.rentedex.mobile.android.provider.ISASurveyManager;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexPageObject;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurvey;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyHandleResult;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyListItem;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleAnswer;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyTitleBase;
import com.rentedex.oainterface.mobile.publicinfo.survey.entity.RentedexSurveyType;
import com.rentedex.oainterface.mobile.remote.client.utils.parameter.RentedexSurveyMethodParameterUtils;
import com.rentedex.oainterface.mobile.remote.common.parameter.RentedexRequestParameter;

import java.util.List;

/**
 * Survey requests. Every method builds its parameter with RentedexSurveyMethodParameterUtils, sends
 * it through the shared executor, and converts the reply in an anonymous handler.
 */
public class SASurveyManagerHttpImpl implements ISASurveyManager {
	/**
	 * Every method dereferences this field, so a null executor fails on the first call of any of
	 * them.
	 */
	private IDataRequestExecutor dataRequestExecutor = null;

	public SASurveyManagerHttpImpl(IDataRequestExecutor dataRequestExecutor) {
		this.dataRequestExecutor = dataRequestExecutor;
	}

	@Override
	public RentedexSurvey getSurvey(String token, long surveyID, int from) throws OAInterfaceException {
		// from is forwarded unchanged, and this class gives it no meaning of its own.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSurveyParameter(token,
				surveyID, from);
		RentedexSurvey result = dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSurvey>() {
			@Override
			public RentedexSurvey getResult(PropertyList p) throws OAInterfaceException {
				RentedexSurvey survey = new RentedexSurvey();
				// The whole reply is handed to the new survey, which fills its own fields from it
				// in place.
				survey.loadFromPropertyList(p);
				return survey;
			}
		});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexSurveyListItem> getSurveyList(String token, long surveyTypeID, int spaceType, int startIndex,
			int rowCount) throws OAInterfaceException {
		// startIndex and rowCount go into the request exactly as given; no range or sign check is
		// made here.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSurveyListParameter(token, surveyTypeID, spaceType,
				startIndex, rowCount);
		RentedexPageObject<RentedexSurveyListItem> result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSurveyListItem>>() {
					@Override
					public RentedexPageObject<RentedexSurveyListItem> getResult(PropertyList p) throws OAInterfaceException {
						// The element class is passed in because Java erases generic types at
						// runtime, so the page object cannot otherwise know which item type to
						// hold.
						RentedexPageObject<RentedexSurveyListItem> list = new RentedexPageObject<RentedexSurveyListItem>(
								RentedexSurveyListItem.class);
						list.loadFromPropertyList(p);
						return list;
					}
				});
		return result;
	}

	@Override
	public RentedexSurveyTitleBase getSpecTitleResult(String token, long surveyID, long titleID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSpecTitleResultParameter(token, surveyID, titleID);
		RentedexSurveyTitleBase result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexSurveyTitleBase>() {
					@Override
					public RentedexSurveyTitleBase getResult(PropertyList p) throws OAInterfaceException {
						return null;
					}
				});
		return result;
	}

	@Override
	public RentedexSurvey getSurveyResult(String token, long surveyID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSurveyResultParameter(token, surveyID);
		RentedexSurvey result = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<RentedexSurvey>() {
			@Override
			public RentedexSurvey getResult(PropertyList p) throws OAInterfaceException {
				// The reply is parsed into the same RentedexSurvey type as getSurvey, so only the
				// request differs between the two calls.
				RentedexSurvey result = new RentedexSurvey();
				result.loadFromPropertyList(p);
				return result;
			}
		});
		return result;
	}

	@Override
	public boolean processSurvey(String token, RentedexSurveyHandleResult result) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createProcessSurveyParameter(token, result);
		// The handler gives back a Boolean, and booleanValue unboxes it here into the primitive
		// return value.
		boolean bResult = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Boolean>() {
			@Override
			public Boolean getResult(PropertyList p) throws OAInterfaceException {
				String strResult = p.getString("Result");
				// Boolean.valueOf(String) is true only for "true" in any letter case, so "TRUE"
				// gives true, while "1", "yes" or null give false.
				boolean re = Boolean.valueOf(strResult);
				return re;
			}
		}).booleanValue();
		return bResult;
	}

	@Override
	public List<RentedexSurveyType> getSurveyTypes(String token, long typeID,int spaceType) throws OAInterfaceException {
		// typeID and spaceType are both forwarded, unlike getSurveyTypeByTypeID, which sends only
		// the type ID.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSurveyTypesParameter(token, typeID,spaceType);
		List<RentedexSurveyType> result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<List<RentedexSurveyType>>() {
					@Override
					public List<RentedexSurveyType> getResult(PropertyList p) throws OAInterfaceException {
						// The types are read from the "list" key, the same layout the signature
						// and utility lists use.
						List<RentedexSurveyType> types = PropertyListUtils.loadListFromPropertyList("list",
								RentedexSurveyType.class, p);
						return types;
					}
				});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexSurveyListItem> searchSurveies(String token, String keyword, int type, int spaceType,int startIndex,
			int rowCount) throws OAInterfaceException {

		// keyword is sent unchanged, and no trimming or matching happens on this side.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createSearchSurveies(token, keyword, type, spaceType,
				startIndex, rowCount);
		// The result is parsed the same way as getSurveyList, so a search and a plain listing
		// share one page type.
		RentedexPageObject<RentedexSurveyListItem> result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSurveyListItem>>() {
					@Override
					public RentedexPageObject<RentedexSurveyListItem> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexSurveyListItem> surveies = new RentedexPageObject<RentedexSurveyListItem>(
								RentedexSurveyListItem.class);
						surveies.loadFromPropertyList(p);
						return surveies;
					}
				});
		return result;

	}

	@Override
	public RentedexPageObject<RentedexSurveyTitleAnswer> getReviewsOfTitle(String token, long surveyID, long titleID, int startIndex,
			int rowCount) throws OAInterfaceException {
		// The survey ID and the title ID together pick the question, and startIndex and rowCount
		// select which page of its answers comes back.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetReviewsOfTitle(token, surveyID, titleID,
				startIndex, rowCount);
		RentedexPageObject<RentedexSurveyTitleAnswer> result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSurveyTitleAnswer>>() {
					@Override
					public RentedexPageObject<RentedexSurveyTitleAnswer> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexSurveyTitleAnswer> title = new RentedexPageObject<RentedexSurveyTitleAnswer>(
								RentedexSurveyTitleAnswer.class);
						title.loadFromPropertyList(p);
						return title;
					}
				});
		return result;
	}

	@Override
	public RentedexSurveyType getSurveyTypeByTypeID(String token, long typeID) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetSurveyTypeByTypeIDParameter(token, typeID);
		// The reply is loaded into one RentedexSurveyType object instead of a list, because the
		// request asks about a single type.
		RentedexSurveyType result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexSurveyType>() {
					@Override
					public RentedexSurveyType getResult(PropertyList p) throws OAInterfaceException {
						RentedexSurveyType surveyByType = new RentedexSurveyType();
						surveyByType.loadFromPropertyList(p);
						return surveyByType;
					}
				});
		return result;
	}

	@Override
	public RentedexPageObject<RentedexSurveyListItem> getLatestSurveyList(String token, long companyID, int spaceType, int startIndex, int rowCount)
			throws OAInterfaceException {
		// The list is chosen by company ID and not by survey type, but the reply is parsed the
		// same way as the other page lists.
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetLatestSurveyListParameter(token, companyID, spaceType, startIndex, rowCount);
		RentedexPageObject<RentedexSurveyListItem> result = this.dataRequestExecutor.executeRequest(rd,
				new AbsBizHttpResponseHandler<RentedexPageObject<RentedexSurveyListItem>>() {
					@Override
					public RentedexPageObject<RentedexSurveyListItem> getResult(PropertyList p) throws OAInterfaceException {
						RentedexPageObject<RentedexSurveyListItem> latestList = new RentedexPageObject<RentedexSurveyListItem>(
								RentedexSurveyListItem.class);
						latestList.loadFromPropertyList(p);
						return latestList;
					}
				});
		return result;
	}

	@Override
	public int getLatestSurveyTotal(String token, long companyID, int spaceType) throws OAInterfaceException {
		RentedexRequestParameter rd = RentedexSurveyMethodParameterUtils.createGetLatestSurveyTotalParameter(token, companyID, spaceType);
		// The count is the integer under "Result", and intValue unboxes the handler's Integer; no
		// paging arguments are sent, so it covers the whole company and space type.
		int result = this.dataRequestExecutor.executeRequest(rd, new AbsBizHttpResponseHandler<Integer>() {
			@Override
			public Integer getResult(PropertyList p) throws OAInterfaceException {
				int total = p.getInt("Result");
				return total;
			}
		}).intValue();
		return result;
	}

}
