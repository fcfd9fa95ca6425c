/*
 * Describes one candidate next node in a flow. It holds the node ID, the people who may handle it,
 * whether it is a branch and whether that branch was chosen, a node type and its permission
 * settings. Load and save move these fields through a PropertyList, with the two flags stored as
 * "true"/"false" text.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.entity.RentedexPersonForHandle;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

public class RentedexFlowNextNode extends DataPojo_Base{
	
	private String nextNodeID;									// 下一节点ID
	
	/**
	 * Loaded and saved as a list of RentedexPersonForHandle through PropertyListUtils under the
	 * key "membersOfNextNode".
	 */
	private List<RentedexPersonForHandle> membersOfNextNode;		// 下一节点的处理人	
	
	private boolean isChoosed;									// 只有下一节点分支才会存在些属性（是否被选中）
	
	private boolean isBranch;									// 是否是分支															
	
	private int nodeType;
	
	private RentedexNodePermission nodePermission;
	
	public RentedexFlowNextNode() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	public String getNextNodeID() {
		return this.nextNodeID;
	}
	
	
	public void setNextNodeID(String nextNodeID) {
		this.nextNodeID = nextNodeID;
	}
	
							
	public List<RentedexPersonForHandle> getMembersOfNextNode() {
		return this.membersOfNextNode;
	}
	
	
	public void setMembersOfNextNode(
			List<RentedexPersonForHandle> membersOfNextNode) {
		this.membersOfNextNode = membersOfNextNode;
	}
	
	
	public boolean isChoosed() {
		return this.isChoosed;
	}
	
	
	public void setChoosed(boolean isChoosed) {
		this.isChoosed = isChoosed;
	}
	
	public boolean isBranch() {
		return isBranch;
	}

	public void setBranch(boolean isBranch) {
		this.isBranch = isBranch;
	}


	public int getNodeType() {
		return nodeType;
	}


	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	
	public RentedexNodePermission getNodePermission() {
		return nodePermission;
	}

	public void setNodePermission(RentedexNodePermission nodePermission) {
		this.nodePermission = nodePermission;
	}
	
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		this.nextNodeID = list.getString("nextNodeID");
		this.membersOfNextNode = PropertyListUtils.loadListFromPropertyList("membersOfNextNode", RentedexPersonForHandle.class, list);
		// Only "true" in any case yields true; an absent key or other text loads as false.
		this.isChoosed = Boolean.valueOf(list.getString("isChoosed"));
		// isBranch is optional on read, so lists without it still load and leave the field
		// unchanged (false on a new object); save always writes it.
		if(list.hasProperty("isBranch")) {
			this.isBranch = Boolean.valueOf(list.getString("isBranch"));
		}
		this.nodeType = list.getInt("nodeType");
		// The permission object is rebuilt as RentedexNodePermission from the list's entity data
		// under "nodePermission".
		this.nodePermission = list.getEntityData("nodePermission", RentedexNodePermission.class);

	}

	
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		list.setString("nextNodeID", this.nextNodeID);
		PropertyListUtils.saveListToPropertyList("membersOfNextNode", this.membersOfNextNode, list);
		list.setString("isChoosed", String.valueOf(this.isChoosed));
		list.setString("isBranch", String.valueOf(this.isBranch));
		list.setInt("nodeType", this.nodeType);
		list.setEntityData("nodePermission", nodePermission);
	}

}
