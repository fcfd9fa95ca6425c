/*
 * Data holder for one entry of MNodeNewFlow's newFlow list, keeping a flow ID and a sender, both
 * as strings and null until set.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

public class MSonFlow extends MBaseVO {

	
	private String newFlowId;
	private  String newFlowSender;

	public String getNewFlowId() {
		return newFlowId;
	}

	public void setNewFlowId(String newFlowId) {
		this.newFlowId = newFlowId;
	}
	public String getNewFlowSender() {
		return newFlowSender;
	}

	public void setNewFlowSender(String newFlowSender) {
		this.newFlowSender = newFlowSender;
	}	
}
