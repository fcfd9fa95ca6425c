/*
 * Holds the collected answers for a question-and-answer title: the base title fields plus a list
 * of answer entities. Load and save call the superclass first, then read or write the list under
 * the "answers" key with PropertyListUtils, using RentedexSurveyTitleAnswer as the element class
 * on load.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 调查管理-调查主题-问答题统计<br>
 *
 */
public class RentedexSurveyTitleForQAStatistics extends RentedexSurveyTitleBase {

	
	/**
	 * 答案列表
	 */
	private List<RentedexSurveyTitleAnswer> answers;

	public RentedexSurveyTitleForQAStatistics() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * @return 答案列表 获取答案列表
	 */
	public List<RentedexSurveyTitleAnswer> getAnswers() {
		return answers;
	}

	/**
	 * @param answers
	 *            答案列表 设置答案列表
	 */
	public void setAnswers(List<RentedexSurveyTitleAnswer> answers) {
		this.answers = answers;
	}

	@Override
	public int getTitleObjType() {
		// Returns the QA-statistics constant, distinct from the one the plain QA title returns.
		return RentedexSurveyTitleBase.C_iTitleObjType_QAStatistics;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(aPropertyList);
		// This key must stay equal to the one used in save for the list to round-trip.
		answers = PropertyListUtils.loadListFromPropertyList("answers", RentedexSurveyTitleAnswer.class, aPropertyList);
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(aPropertyList);
		PropertyListUtils.saveListToPropertyList("answers", answers, aPropertyList);
	}
}
