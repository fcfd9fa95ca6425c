/*
 * Describes a node-change request that adds nodes to a flow: the node items to insert and a string
 * array of node IDs under the key latterNodeParentNodes. It reports its operation as the add code
 * from IRentedexFlowNodeHandle and moves both values through a PropertyList.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * <p>
 * Title: 移动OA
 * </p>
 * <p>
 * Description: 增加节点
 * </p>
 */
public class RentedexFlowNodeHandleAddNode extends IRentedexFlowNodeHandle {
	/**
	 * 所要增加的节点
	 */
	private List<RentedexFlowNodeItemForHandle> nodes;
	/**
	 * 后续节点
	 */
	private String[] latterNodeParentNodes;
	
	public RentedexFlowNodeHandleAddNode() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public List<RentedexFlowNodeItemForHandle> getNodes() {
		return this.nodes;
	}
	
	public void setLatterNodeParentNodes(String[] latterNodeParentNodes) {
		this.latterNodeParentNodes = latterNodeParentNodes;
	}
	
	public String[] getLatterNodeParentNodes() {
		return this.latterNodeParentNodes;
	}
	
	
	public void setNodes(List<RentedexFlowNodeItemForHandle> nodes) {
		this.nodes = nodes;
	}
	
	 /**
	  * Operation code 1 identifies adding nodes to the receiver of an IRentedexFlowNodeHandle.
	  */
	 @Override
	public int getOperateType() {
		// Reuses the shared constant, so this value stays in step with the base type's operation
		// codes.
		return IRentedexFlowNodeHandle.C_iFlowNodeOperate_Add;
	}
	
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		this.nodes = PropertyListUtils.loadListFromPropertyList("nodes", RentedexFlowNodeItemForHandle.class, list);
		// Reads the node IDs with getStringArray, the counterpart of the setStringArray call in
		// save.
		this.latterNodeParentNodes = list.getStringArray("latterNodeParentNodes");
	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		// Lets the base type write its part to the same list before the node data is added.
		super.saveToPropertyList_currentVersion(list);
		PropertyListUtils.saveListToPropertyList("nodes", this.nodes, list);
		list.setStringArray("latterNodeParentNodes", this.latterNodeParentNodes);
	}

}
