/*
 * Models a choice-type survey title. On top of the base title fields it holds a maximum selection
 * count, a list of option entities, and two flags: one for an extra free-text option and one for
 * reviews. The constructor stamps the inherited type name and version. Load and save then map each
 * field to a fixed key, and both call the superclass first, so the base fields are handled before
 * these. Booleans travel as strings and the options as a nested list through PropertyListUtils, so
 * the two methods must keep the same keys and element class for the data to round-trip.
 */
package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 调查管理-调查主题-选择题(请选择框等)<br>
 *
 */
public class RentedexSurveyTitleForChoice extends RentedexSurveyTitleBase {

	/**
	 * 最大选择个数
	 */
	private int maximumNum;

	/**
	 * 选择项列表
	 */
	private List<RentedexSurveyTitleOption> options;

	/**
	 * 是否有其他选项(有个问题的选项和文本框，可以填写其他的选项)
	 */
	private boolean otherOptions;

	/**
	 * 是否开启评论
	 */
	private boolean isReviews;

	/**
	 * 构造方法
	 */
	public RentedexSurveyTitleForChoice() {
		// Using getClass() rather than a literal means a subclass instance would record its own
		// runtime class name.
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	/**
	 * @return 最大选择个数 获取最大选择个数
	 */
	public int getMaximumNum() {
		return maximumNum;
	}

	/**
	 * @param maximumNum
	 *            最大选择个数 设置最大选择个数
	 */
	public void setMaximumNum(int maximumNum) {
		this.maximumNum = maximumNum;
	}

	/**
	 * @return 选择项列表 获取选择项列表
	 */
	public List<RentedexSurveyTitleOption> getOptions() {
		return options;
	}

	/**
	 * @param options
	 *            选择项列表 设置选择项列表
	 */
	public void setOptions(List<RentedexSurveyTitleOption> options) {
		this.options = options;
	}

	/**
	 * @return 是否有其他选项(有个问题的选项和文本框，可以填写其他的选项) 获取是否有其他选项(有个问题的选项和文本框，可以填写其他的选项)
	 */
	public boolean isOtherOptions() {
		return otherOptions;
	}

	/**
	 * @param otherOptions
	 *            是否有其他选项(有个问题的选项和文本框，可以填写其他的选项) 设置是否有其他选项(有个问题的选项和文本框，可以填写其他的选项)
	 */
	public void setOtherOptions(boolean otherOptions) {
		this.otherOptions = otherOptions;
	}

	/**
	 * @return 是否开启评论 获取是否开启评论
	 */
	public boolean isReviews() {
		return isReviews;
	}

	/**
	 * @param isReviews
	 *            是否开启评论 设置是否开启评论
	 */
	public void setReviews(boolean isReviews) {
		this.isReviews = isReviews;
	}

	@Override
	public int getTitleObjType() {
		// Returns the plain choice constant; the statistics variant returns a different one.
		return RentedexSurveyTitleBase.C_iTitleObjType_Choice;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(aPropertyList);
		maximumNum = aPropertyList.getInt("maximumNum");
		// The element class passed here must be the one whose entries save writes, here
		// RentedexSurveyTitleOption.
		options = PropertyListUtils.loadListFromPropertyList("options", RentedexSurveyTitleOption.class, aPropertyList);
		// Boolean.valueOf(String) yields true only for "true" in any letter case; a null or any
		// other text gives false, which matches the String.valueOf output written by save.
		otherOptions = Boolean.valueOf(aPropertyList.getString("otherOptions"));
		isReviews = Boolean.valueOf(aPropertyList.getString("isReviews"));
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		super.saveToPropertyList_currentVersion(aPropertyList);
		aPropertyList.setInt("maximumNum", maximumNum);
		PropertyListUtils.saveListToPropertyList("options", options, aPropertyList);
		aPropertyList.setString("otherOptions", String.valueOf(otherOptions));
		aPropertyList.setString("isReviews", String.valueOf(isReviews));
	}
}
