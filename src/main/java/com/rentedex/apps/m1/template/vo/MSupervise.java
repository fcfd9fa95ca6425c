/*
 * Carries a supervision setting as a bean whose fields are all strings: supervisor ID and name,
 * reminder date, and title.
 */
package com.rentedex.apps.m1.template.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MSupervise extends MBaseVO{
	/**
	 * These fields have no access modifier, so classes in this package can read or write them
	 * directly and bypass the setters.
	 */
	String supervisorsId;//督办人ID
	String supervisors;//督办人
	String awakeDate;//提醒日期
	String superviseTitle;

	public String getSupervisorsId() {
		return supervisorsId;
	}

	public void setSupervisorsId(String supervisorsId) {
		this.supervisorsId = supervisorsId;
	}

	public String getSupervisors() {
		return supervisors;
	}

	public void setSupervisors(String supervisors) {
		this.supervisors = supervisors;
	}

	public String getAwakeDate() {
		return awakeDate;
	}

	public void setAwakeDate(String awakeDate) {
		this.awakeDate = awakeDate;
	}

	public String getSuperviseTitle() {
		return superviseTitle;
	}

	public void setSuperviseTitle(String superviseTitle) {
		this.superviseTitle = superviseTitle;
	}
	
}
