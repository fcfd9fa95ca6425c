/*
 * Adds a doing count to the inherited per-affair counts; as an Integer it stays null, not zero,
 * until set.
 */
package com.rentedex.apps.m1.edoc.vo;

import com.rentedex.apps.m1.common.vo.MEachAffairCount;

public class MEdocCount extends MEachAffairCount {

	private Integer doingCount;

	public Integer getDoingCount() {
		return doingCount;
	}

	public void setDoingCount(Integer doingCount) {
		this.doingCount = doingCount;
	}
	
}
