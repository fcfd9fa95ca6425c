/*
 * Data holder pairing a string flag with a list of MSonFlow entries.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MNodeNewFlow extends MBaseVO {
	
	/**
	 * Held as a String rather than a boolean, and never checked against the newFlow list by this
	 * class.
	 */
	private String hasNewflow;
	private  List<MSonFlow> newFlow;

	public String getHasNewflow() {
		return hasNewflow;
	}

	public void setHasNewflow(String hasNewflow) {
		this.hasNewflow = hasNewflow;
	}
	
	public List<MSonFlow> getNewFlow() {
		return newFlow;
	}

	public void setNewFlow(List<MSonFlow> newFlow) {
		this.newFlow = newFlow;
	}	
}
