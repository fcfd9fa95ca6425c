/*
 * Represents a question-and-answer survey title that adds no fields of its own. Its load and save
 * overrides only delegate to the superclass, so it stores exactly the base title data.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 调查管理-调查主题-问答题<br>
 *
 */
public class RentedexSurveyTitleForQA extends RentedexSurveyTitleBase {


	/**
	 * 构造方法
	 */
	public RentedexSurveyTitleForQA() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public int getChoiceMode() {
		// Returns the constant 2 whatever the object's state; the method is not marked as an
		// override.
		return 2;
	}

	@Override
	public int getTitleObjType() {
		return RentedexSurveyTitleBase.C_iTitleObjType_QA;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(aPropertyList);
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(aPropertyList);
	}

}
