/*
 * Plain holder pairing a flowchart's node list with the ID of its current node; the getters and
 * setters store and return the references as given, with no copying or checks.
 */
package com.rentedex.mobile.android.model.handernode.entity;

import com.rentedex.mobile.android.model.common.view.showNode.entity.NodeItemInformation;

import java.util.List;

/**
 * 一张流程图的全部节点及当前节点
 */
public class NodeItem {
	/** 节点列表 **/
	private List<NodeItemInformation> nodeInfoList;
	/** 当前节点ID **/
	private String currentNodeID;

	public List<NodeItemInformation> getNodeInfoList() {
		return nodeInfoList;
	}

	public void setNodeInfoList(List<NodeItemInformation> nodeInfoList) {
		this.nodeInfoList = nodeInfoList;
	}

	public String getCurrentNodeID() {
		return currentNodeID;
	}

	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
}
