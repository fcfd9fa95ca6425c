/*
 * Base data holder for a workflow node item, carrying a string node ID, an int type code, an
 * entity ID and name, the IDs of parent nodes and a flag for whether it has children.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MFlowNodeItemBase extends MBaseVO {

	private String nodeID;
	private int flowNodeType;
	private long entityID;
	private String entityName;
	/**
	 * Kept and returned by reference and null until set; the class does not tell an empty list
	 * apart from null.
	 */
	private List<String> parentIDList;
	/**
	 * Its getter is named isHasChild, the bean form for a boolean field called hasChild.
	 */
	private boolean hasChild;
	
	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public List<String> getParentIDList() {
		return parentIDList;
	}

	public void setParentIDList(List<String> parentIDList) {
		this.parentIDList = parentIDList;
	}

	public int getFlowNodeType() {
		return flowNodeType;
	}

	public void setFlowNodeType(int flowNodeType) {
		this.flowNodeType = flowNodeType;
	}

	public long getEntityID() {
		return entityID;
	}

	public void setEntityID(long entityID) {
		this.entityID = entityID;
	}

	public void setHasChild(boolean hasChild) {
		this.hasChild = hasChild;
	}

	public boolean isHasChild() {
		return this.hasChild;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}
}
