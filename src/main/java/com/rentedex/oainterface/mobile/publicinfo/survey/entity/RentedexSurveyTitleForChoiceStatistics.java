/*
 * Carries per-option statistics for a choice title: the base title fields plus a list of option
 * statistics entries, which is the only field this class adds. Load and save both call the
 * superclass first and then move the list through PropertyListUtils.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 调查管理-调查主题-选择题(请选择框等)统计<br>
 *
 */
public class RentedexSurveyTitleForChoiceStatistics extends RentedexSurveyTitleBase {
	
	private List<RentedexSurveyTitleOptionStatistics> options;

	public RentedexSurveyTitleForChoiceStatistics() {
		// This is the same stamping as the choice title: the runtime class name and version 1.
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	public List<RentedexSurveyTitleOptionStatistics> getOptions() {
		return options;
	}

	public void setOptions(List<RentedexSurveyTitleOptionStatistics> options) {
		this.options = options;
	}

	@Override
	public int getTitleObjType() {
		// Returns the statistics-specific constant, not C_iTitleObjType_Choice, even though the
		// stored list has the same shape of key.
		return RentedexSurveyTitleBase.C_iTitleObjType_ChoiceStatistics;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(aPropertyList);
		// The class token decides what each list entry is rebuilt as.
		options = PropertyListUtils.loadListFromPropertyList("options", RentedexSurveyTitleOptionStatistics.class, aPropertyList);
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(aPropertyList);
		// Uses the same "options" key as the choice title, but the elements are
		// RentedexSurveyTitleOptionStatistics, and load reads them back with that class.
		PropertyListUtils.saveListToPropertyList("options", options, aPropertyList);
	}
}
