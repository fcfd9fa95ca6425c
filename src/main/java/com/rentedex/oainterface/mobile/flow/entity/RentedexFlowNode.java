/*
 * Holds the node layout of one flow for monitoring: the flow ID, its node items and the ID of the
 * current node. Load and save move the three values through a PropertyList under matching keys.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * <p>Title: 移动OA</p>
 * <p>Description: 流程监控所使用的流程节点定义信息。</p>
 */
public class RentedexFlowNode extends DataPojo_Base {
	
	private long flowID;
	
	/**
	 * Read and written through PropertyListUtils as RentedexFlowNodeItem entries under the key
	 * "nodes".
	 */
	private List<RentedexFlowNodeItem> nodes;
	
	private String currentNodeID;  //当前节点

	public String getCurrentNodeID() {
		return this.currentNodeID;
	}
	
	
	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}
	
	public RentedexFlowNode() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	
	public long getFlowID() {
		return this.flowID;
	}
	
	
	public void setFlowID(long flowID) {
		this.flowID = flowID;
	}
	
					
	public List<RentedexFlowNodeItem> getNodes() {
		return this.nodes;
	}
	
	
	public void setNodes(List<RentedexFlowNodeItem> nodes) {
		this.nodes = nodes;
	}
		
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		// Each key read here is written by save below with the same name and type.
		this.flowID = list.getLong("flowID");
		this.nodes = PropertyListUtils.loadListFromPropertyList("nodes", RentedexFlowNodeItem.class, list);
		this.currentNodeID = list.getString("currentNodeID");
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		list.setLong("flowID", this.flowID);
		PropertyListUtils.saveListToPropertyList("nodes", this.nodes, list);
		list.setString("currentNodeID", this.currentNodeID);
	}

}
