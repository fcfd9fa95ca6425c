/*
 * Carries the payload for a countersign operation on a flow node: the list of organization objects
 * to add as extra handlers, reported through getOperateType as the current-countersignature code.
 * On save the parent class writes its properties first, then the list goes under the key "nodes"
 * through the PropertyListUtils list writer. On load the same key is read back through the
 * PropertyListUtils organization-list reader.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexOrganizationObjForHandle;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 流程节点操作 -- 加签
 */
public class RentedexFlowNodeHandleCountersignature extends IRentedexFlowNodeHandle
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private List<RentedexOrganizationObjForHandle>		nodes;		// 加签节点集合

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeHandleCountersignature()
	{
		super();
		// Using getClass() records the concrete class name, which a subclass would override with
		// its own.
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	@Override
	public int getOperateType()
	{
		// The code identifies this payload as a countersign of the current node, not a change of
		// text or removal of nodes.
		return IRentedexFlowNodeHandle.C_iFlowNodeOperate_CurrentCountersignature;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取加签节点集合
	public List<RentedexOrganizationObjForHandle> getNodes()
	{
		return nodes;
	}

	//设置加签节点集合
	public void setNodes(List<RentedexOrganizationObjForHandle> nodes)
	{
		this.nodes = nodes;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The key "nodes" must match the one used in save below, or the list written there will
		// not be found here.
		this.nodes = PropertyListUtils.loadOrganizationForHandleListFromPropertyList("nodes", propertyList);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(propertyList);
		// The list reference is handed on as is; an empty list and a null field both reach the
		// helper unchanged.
		PropertyListUtils.saveListToPropertyList("nodes", this.nodes, propertyList);
	}
}
