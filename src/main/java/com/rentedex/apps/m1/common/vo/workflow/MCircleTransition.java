/*
 * Stores one directed link between two workflow nodes as a pair of string IDs.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 环形流转的连线
 */
public class MCircleTransition extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 起始节点ID
	private String fromNodeId;
	// 目标节点ID
	private String toNodeId;

	public String getFromNodeId() {
		return fromNodeId;
	}

	public void setFromNodeId(String fromNodeId) {
		this.fromNodeId = fromNodeId;
	}

	public String getToNodeId() {
		return toNodeId;
	}

	/**
	 * No check ties toNodeId to fromNodeId, so a link may point back to its own node.
	 */
	public void setToNodeId(String toNodeId) {
		this.toNodeId = toNodeId;
	}
}
