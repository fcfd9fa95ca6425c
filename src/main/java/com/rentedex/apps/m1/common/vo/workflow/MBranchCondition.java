/*
 * Data holder for one workflow branch condition: three strings and four int codes, each with a
 * plain getter and setter, extending MBaseVO and doing no validation.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MBranchCondition extends MBaseVO {

	/**
	 * Two separate condition strings are kept, one named for calculation and one for showing; the
	 * class never derives one from the other, so callers must set each of them.
	 */
	private String conditionCalStr;
	private String conditionShowStr;
	private String conditionDesc;
	/**
	 * These four int codes are 0 until set and are not limited to any range here, so their meaning
	 * rests entirely on the code that reads them.
	 */
	private int matchArea;
	private int conditionType;
	private int forceType;
	private int performMode;

	public String getConditionCalStr() {
		return conditionCalStr;
	}

	public void setConditionCalStr(String conditionCalStr) {
		this.conditionCalStr = conditionCalStr;
	}

	public String getConditionShowStr() {
		return conditionShowStr;
	}

	public void setConditionShowStr(String conditionShowStr) {
		this.conditionShowStr = conditionShowStr;
	}

	public String getConditionDesc() {
		return conditionDesc;
	}

	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	public int getMatchArea() {
		return matchArea;
	}

	public void setMatchArea(int matchArea) {
		this.matchArea = matchArea;
	}

	public int getConditionType() {
		return conditionType;
	}

	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}

	public int getForceType() {
		return forceType;
	}

	public void setForceType(int forceType) {
		this.forceType = forceType;
	}

	public int getPerformMode() {
		return performMode;
	}

	public void setPerformMode(int performMode) {
		this.performMode = performMode;
	}

}
