/*
 * Holds a node-handling result: the node list starts as an empty ArrayList, so getNodeInfoList
 * returns a list until setNodeInfoList replaces it, and currentLever defaults to 0.
 */
package com.rentedex.mobile.android.model.handernode.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 节点处理结果（以JSON在界面间传递）：全部节点与当前处理层级。
 */
public class NodeTransport {
	/** 节点列表 **/
	private List<NodeItemTransport> nodeInfoList = new ArrayList<NodeItemTransport>();
	/** 当前处理层级 **/
	private int currentLever;

	public List<NodeItemTransport> getNodeInfoList() {
		return nodeInfoList;
	}

	public void setNodeInfoList(List<NodeItemTransport> nodeInfoList) {
		this.nodeInfoList = nodeInfoList;
	}

	public int getCurrentLever() {
		return currentLever;
	}

	public void setCurrentLever(int currentLever) {
		this.currentLever = currentLever;
	}
}
