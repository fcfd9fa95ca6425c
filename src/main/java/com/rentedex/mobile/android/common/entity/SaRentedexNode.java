/*
 * Groups a flow id, the id of the current node and the list of SaRentedexNodeItem nodes that make
 * up the flow.
 */
package com.rentedex.mobile.android.common.entity;

import java.util.List;

public class SaRentedexNode {
	private String currentNodeID;
	private long flowID;
	/**
	 * Has no default, so it is null until setNodes is called.
	 */
	private List<SaRentedexNodeItem> nodes;
	public String getCurrentNodeID() {
		return currentNodeID;
	}
	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
	public long getFlowID() {
		return flowID;
	}
	public void setFlowID(long flowID) {
		this.flowID = flowID;
	}
	public List<SaRentedexNodeItem> getNodes() {
		return nodes;
	}
	public void setNodes(List<SaRentedexNodeItem> nodes) {
		this.nodes = nodes;
	}
	
}
