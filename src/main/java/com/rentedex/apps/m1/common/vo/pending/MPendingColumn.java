/*
 * Describes one column of a pending list by a title and a condition string, both null until set.
 */
package com.rentedex.apps.m1.common.vo.pending;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MPendingColumn extends MBaseVO {
	
	/**
	 * Fixes the serialization version at 1L for this class.
	 */
	private static final long serialVersionUID = 1L;

	private String columuTitle;
	
	private String columuCondition;

	public String getColumuTitle() {
		return columuTitle;
	}

	public void setColumuTitle(String columuTitle) {
		this.columuTitle = columuTitle;
	}

	public String getColumuCondition() {
		return columuCondition;
	}

	public void setColumuCondition(String columuCondition) {
		this.columuCondition = columuCondition;
	}
}
