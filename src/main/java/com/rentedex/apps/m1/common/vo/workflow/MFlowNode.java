/*
 * Carries one flow diagram for a client: the process and summary identifiers, the ID of the node
 * that can currently be handled, the list of node details, and a flag for showing short account
 * names.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

/**
 * 此对象用于，流程图的表现。
 * 
 * 在线流程图：用于在线流程，后端返回给客户端的数据对象
 * 
 *
 */
public class MFlowNode extends MBaseVO {
    /**
	 * 流程ID
	 */
	private String processId;
    
    private long summaryId;
    /**
     * 当前可处理节点ID
     */
    private String currentNodeID;
    
    /**
     * 节点列表
     */
    private List<MFlowNodeItem> nodes;
    
    /**
     * 是否启用短名称显示模式
     */
    private boolean showShortAccountName;
    
    
    public boolean isShowShortAccountName() {
		return showShortAccountName;
	}

	public void setShowShortAccountName(boolean showShortAccountName) {
		this.showShortAccountName = showShortAccountName;
	}

	public long getSummaryId() {
		return summaryId;
	}

	public void setSummaryId(long summaryId) {
		this.summaryId = summaryId;
	}

	/**
	 * This is a plain string and is not checked against the nodes list, so an ID that matches no
	 * node is stored as is.
	 */
	public String getCurrentNodeID() {
		return currentNodeID;
	}

	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}

	public List<MFlowNodeItem> getNodes() {
		return nodes;
	}

	/**
	 * Stores the list by reference and accepts null. There is no empty default, so getNodes
	 * returns null until this is called.
	 */
	public void setNodes(List<MFlowNodeItem> nodes) {
		this.nodes = nodes;
	}

	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}
	
}
