/*
 * Holds one node of a node-handling result: the public item field carries the node data directly,
 * while the handling type, level and form permission are plain ints that stay 0 until set.
 */
package com.rentedex.mobile.android.model.handernode.entity;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;

/**
 * 节点处理结果中的一个节点（以JSON在界面间传递）：节点信息、处理类型、层级与表单权限。
 */
public class NodeItemTransport {
	/** 节点信息 **/
	public MFlowNodeItem item;
	/** 节点处理类型 **/
	private int handerNodeType;
	/** 节点处理的层级 **/
	private int handerNodeLevel;
	/** 表单操作权限 **/
	private int fromPermiss;

	public int getHanderNodeType() {
		return handerNodeType;
	}

	public void setHanderNodeType(int handerNodeType) {
		this.handerNodeType = handerNodeType;
	}

	public int getHanderNodeLevel() {
		return handerNodeLevel;
	}

	public void setHanderNodeLevel(int handerNodeLevel) {
		this.handerNodeLevel = handerNodeLevel;
	}

	public int getFromPermiss() {
		return fromPermiss;
	}

	public void setFromPermiss(int fromPermiss) {
		this.fromPermiss = fromPermiss;
	}
}
