/*
 * Wraps a single list of MNodeCondition entries, kept by reference and null until set, with one
 * getter and one setter.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MNodeSelectConditionInfo extends MBaseVO {

	private List<MNodeCondition> condition;

	public List<MNodeCondition> getCondition() {
		return condition;
	}

	public void setCondition(List<MNodeCondition> condition) {
		this.condition = condition;
	}	
}
