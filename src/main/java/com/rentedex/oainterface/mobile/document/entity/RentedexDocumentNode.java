/*
 * Carries a document ID, a list of flow nodes and the ID of the current node, and round-trips them
 * through a PropertyList. Save and load use the same keys, "docID", "nodes" and "currentNodeID",
 * with the node list handed to PropertyListUtils helpers.
 */
package com.rentedex.oainterface.mobile.document.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;
import com.rentedex.oainterface.mobile.flow.entity.RentedexFlowNodeItem;

import java.util.List;

/**
 * 节点信息
 *
 */
public class RentedexDocumentNode extends DataPojo_Base{
	/**
	 * Kept as a String, unlike the long docID, and stored under "currentNodeID".
	 */
	private String currentNodeID;
	/**
	 * 文档ID
	 */
	private long docID;
	/**
	 * 流程节点列表
	 */
	private List<RentedexFlowNodeItem> nodes;

	public RentedexDocumentNode(){
		// getClass() records the runtime class name, so a subclass records its own name; the
		// version written is 1.
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public String getCurrentNodeID() {
		return currentNodeID;
	}

	public void setCurrentNodeID(String currentNodeID) {
		this.currentNodeID = currentNodeID;
	}

	public long getDocID() {
		return docID;
	}

	public void setDocID(long docID) {
		this.docID = docID;
	}

	public List<RentedexFlowNodeItem> getNodes() {
		return nodes;
	}

	public void setNodes(List<RentedexFlowNodeItem> nodeItems) {
		this.nodes = nodeItems;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		this.docID = pl.getLong("docID");
		// Reading "nodes" as a list of RentedexFlowNodeItem must match the list written by
		// saveListToPropertyList.
		this.nodes = PropertyListUtils.loadListFromPropertyList("nodes", RentedexFlowNodeItem.class, pl);
		this.currentNodeID = pl.getString("currentNodeID");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl)
			throws OAInterfaceException {
		// The keys written here must match the ones read in loadFromPropertyList_currentVersion.
		pl.setLong("docID", this.docID);
		PropertyListUtils.saveListToPropertyList("nodes", nodes, pl);
		pl.setString("currentNodeID", this.currentNodeID);
	}
	
}
