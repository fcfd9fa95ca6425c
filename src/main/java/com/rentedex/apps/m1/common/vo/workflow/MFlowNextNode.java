/*
 * Data holder for one candidate next node in a workflow: its string ID, its member list, two
 * boolean flags, an int type code and a permission name, with getters and setters only.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.List;

public class MFlowNextNode extends MBaseVO {

	private String nodeID;
	/**
	 * The setter keeps the list reference it is given and the getter hands back that same list, so
	 * changes made through either side show here; it is null until set.
	 */
	private List<MNodeMember> nodeMembers;
	private boolean choosed;
	private boolean branch;
	private int nodeType;
	private String permissionName;

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public List<MNodeMember> getNodeMembers() {
		return nodeMembers;
	}

	public void setNodeMembers(List<MNodeMember> nodeMembers) {
		this.nodeMembers = nodeMembers;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}

	public boolean isBranch() {
		return branch;
	}

	public void setBranch(boolean branch) {
		this.branch = branch;
	}

	public int getNodeType() {
		return nodeType;
	}

	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}

}
