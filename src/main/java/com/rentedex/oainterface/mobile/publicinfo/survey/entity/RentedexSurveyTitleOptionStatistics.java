package com.rentedex.oainterface.mobile.publicinfo.survey.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 调查管理-调查主题-选择项选取统计<br>
 *
 */
public class RentedexSurveyTitleOptionStatistics extends DataPojo_Base {
	
	/**
	 * 选项对象
	 */
	private RentedexSurveyTitleOption option;
	
	/**
	 * 选择比例
	 */
	private double rate;
	
	/**
	 * 选择个数
	 */
	private int voteCount;

	/**
	 * 构造方法
	 */
	public RentedexSurveyTitleOptionStatistics() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}
	
	/**
	 * @return 选项对象 获取选项对象
	 */
	public RentedexSurveyTitleOption getOption() {
		return option;
	}
	
	/**
	 * @param option 选项对象 设置选项对象
	 */
	public void setOption(RentedexSurveyTitleOption option) {
		this.option = option;
	}

	/**
	 * @return 选择比例 获取选择比例
	 */
	public double getRate() {
		return rate;
	}

	/**
	 * @param rate
	 *            选择比例 设置选择比例
	 */
	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * @return 选择个数 获取选择个数
	 */
	public int getVoteCount() {
		return voteCount;
	}

	/**
	 * @param voteCount
	 *            选择个数 设置选择个数
	 */
	public void setVoteCount(int voteCount) {
		this.voteCount = voteCount;
	}
	

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		// Unlike the title classes, nothing is delegated to a super load; only "option",
		// "voteCount" and "rate" make up this object's state.
		option = aPropertyList.getEntityData("option",RentedexSurveyTitleOption.class);
		voteCount = aPropertyList.getInt("voteCount");
		// The rate is stored as its own double and is not derived from voteCount here, so a sender
		// must keep the two consistent itself.
		rate = aPropertyList.getDouble("rate");
	}
	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList aPropertyList) throws OAInterfaceException {
		// The option is nested as a whole entity, and load reads it back as
		// RentedexSurveyTitleOption.
		aPropertyList.setEntityData("option", option);
		aPropertyList.setInt("voteCount", voteCount);
		aPropertyList.setDouble("rate", rate);
	}

}
