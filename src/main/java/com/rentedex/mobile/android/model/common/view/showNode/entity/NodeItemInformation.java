/*
 * Holds one node of a flow chart layout: the node data in item, drawing coordinates, links to
 * parent and child nodes, branch levels, and a handling type and level that both default to 0. The
 * child and parent lists start empty, never null. Most fields are public and set directly by the
 * layout code. getNodeID reads through item and returns null while item is unset.
 */
package com.rentedex.mobile.android.model.common.view.showNode.entity;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程图布局用的节点：节点数据、坐标、父子关系与分支层级，以及节点处理（新增、替换等）时的类型和层级。
 */
public class NodeItemInformation {
	/** 节点信息 **/
	public MFlowNodeItem item;

	/** 点的x坐标 **/
	public int x = 0;
	/** 点的y坐标 **/
	public int y = 0;

	/** 子节点 **/
	public List<NodeItemInformation> childNode = new ArrayList<NodeItemInformation>();
	/** 父节点 **/
	public List<NodeItemInformation> preantNode = new ArrayList<NodeItemInformation>();
	/** 是否是拆分 **/
	public boolean isSplit = false;
	/** 是否是合并 **/
	public boolean isJoin = false;
	/** 自己是否是结束点 **/
	public boolean isEnd = false;
	/** 此节点为第几个垂直分支 **/
	public int level_V = 0;
	/** 此节点为第几个水平分支 **/
	public int level_H = 0;
	/** 这个节点属于父级节点的第几个子节点 **/
	public int index = 0;
	/** 表单操作权限 **/
	public int formOperatePermission;

	/** 节点处理类型，0 为原有节点 **/
	private int handerNodeType = 0;
	/** 节点处理的层级 **/
	private int handerNodeLevel = 0;

	/**
	 * 节点ID，取自节点信息
	 */
	public String getNodeID() {
		return item == null ? null : item.getNodeID();
	}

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
}
