/*
 * Carries the payload for removing nodes from a flow: an array of node id strings, reported
 * through getOperateType as the decrease-node code. Saving writes the parent's properties first
 * and then stores the array in the PropertyList under "nodeIDs". Loading reads the same key
 * straight back as a string array.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 流程节点操作 -- 减签节点
 */
public class RentedexFlowNodeHandleDecreaseNode extends IRentedexFlowNodeHandle
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private String[]	nodeIDs;	// 减签节点集合

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeHandleDecreaseNode()
	{
		super();
		this.fTypeName = this.getClass().getName();
		// Version 1 is stored next to the class name set from the runtime class.
		this.fVersion = 1;
	}

	@Override
	public int getOperateType()
	{
		return IRentedexFlowNodeHandle.C_iFlowNodeOperate_DecreaseNode;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取要减签的节点的node_id数组
	public String[] getNodeIDs()
	{
		// Returns the stored array itself, so a caller that changes its elements changes this
		// payload too.
		return nodeIDs;
	}

	//设置要减签的节点的node_id数组
	public void setNodeIDs(String[] nodeIDs)
	{
		this.nodeIDs = nodeIDs;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The key "nodeIDs" has to match the one written in save so the ids come back in the same
		// field.
		this.nodeIDs = propertyList.getStringArray("nodeIDs");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(propertyList);
		// The array goes into the list directly under "nodeIDs"; its order is kept as given.
		propertyList.setStringArray("nodeIDs", nodeIDs);
	}
}
