/*
 * Plain value object with six string fields, each read and written through a getter and setter
 * pair with no validation or defaulting, so every field stays null until set.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 回退时可选择的环形节点
 */
public class MCircleBackNode extends MBaseVO {
	/**
	 * Fixed serialization id; changing it stops older serialized copies from being read back.
	 */
	private static final long serialVersionUID = 1L;
	// 节点ID
	private String nodeID;
	// 节点名称
	private String nodeName;
	// 条件描述
	private String conditionDesc;
	// 可用的提交方式
	private String enableStyle;
	// 提示信息
	private String message;
	// 提交方式，"-1" 表示流程重走
	private String submitStyle;

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public String getNodeName() {
		return nodeName;
	}

	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}

	public String getConditionDesc() {
		return conditionDesc;
	}

	public void setConditionDesc(String conditionDesc) {
		this.conditionDesc = conditionDesc;
	}

	public String getEnableStyle() {
		return enableStyle;
	}

	public void setEnableStyle(String enableStyle) {
		this.enableStyle = enableStyle;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the raw string, so code checking for a rerun must compare against "-1" as text, not
	 * as a number.
	 */
	public String getSubmitStyle() {
		return submitStyle;
	}

	public void setSubmitStyle(String submitStyle) {
		this.submitStyle = submitStyle;
	}
}
