/*
 * Data holder for one member attached to a workflow node: the node's string ID, the member's
 * numeric ID, name, account and post names, two int state codes and an icon, with getters and
 * setters only.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;
import com.rentedex.apps.m1.common.vo.MMemberIcon;

public class MNodeMember extends MBaseVO {

	/**
	 * The node ID is repeated here, so a member read on its own still shows its node; nothing in
	 * this class keeps it in step with the owning node.
	 */
	private String nodeID;
	private long memberID;
	/**
	 * memberState and handleState are separate int codes, both 0 until set and not range-checked
	 * here.
	 */
	private int memberState;
	private String name;
	private String accountName;
	private String postName;
	private int handleState;
	private MMemberIcon icon;
	
	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getPostName() {
		return postName;
	}

	public void setPostName(String postName) {
		this.postName = postName;
	}

	public int getMemberState() {
		return memberState;
	}

	public void setMemberState(int memberState) {
		this.memberState = memberState;
	}

	public long getMemberID() {
		return memberID;
	}

	public void setMemberID(long memberID) {
		this.memberID = memberID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNodeID() {
		return nodeID;
	}

	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	public int getHandleState() {
		return handleState;
	}

	public void setHandleState(int handleState) {
		this.handleState = handleState;
	}

	public MMemberIcon getIcon() {
		return icon;
	}

	public void setIcon(MMemberIcon icon) {
		this.icon = icon;
	}
	
}
