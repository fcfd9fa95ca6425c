/*
 * Extends the workflow node base with an account, a permission name and description, a perform
 * mode and a flag for including child departments, for a node being set up before sending.
 * performMode starts at 2 and includeChildDepartment at true.
 */
package com.rentedex.apps.m1.common.parameters.workflow;

import com.rentedex.apps.m1.common.vo.workflow.MFlowNodeItemBase;

/**
 * 待发送流程节点处理参数 <br>
 * MFlowNodeOperate
 * 
 */
public class MFlowNodeOperateItemParameter extends MFlowNodeItemBase {

	private long accountID;
	
	private String accountShortname;
	
	private String permissionName;
	
	private String permissionDesc;
	
	private int performMode = 2;
	
	private boolean includeChildDepartment = true;

	/** Getter and Setter **/
	public long getAccountID() {
		return accountID;
	}

	public void setAccountID(long accountID) {
		this.accountID = accountID;
	}

	public String getAccountShortname() {
		return accountShortname;
	}

	public void setAccountShortname(String accountShortname) {
		this.accountShortname = accountShortname;
	}

	public String getPermissionName() {
		return permissionName;
	}

	public void setPermissionName(String permissionName) {
		this.permissionName = permissionName;
	}

	public String getPermissionDesc() {
		return permissionDesc;
	}

	public void setPermissionDesc(String permissionDesc) {
		this.permissionDesc = permissionDesc;
	}

	public int getPerformMode() {
		// 只接受 2 或 3，其余值回退为 2
		if(performMode != 2 && performMode != 3){
			// The fallback writes back to the field. For example, after setPerformMode(5), the
			// first read stores and returns 2, and later reads keep returning 2.
			performMode = 2;
		}
		return performMode;
	}

	public void setPerformMode(int performMode) {
		// Stores any int unchecked; the range is only enforced when getPerformMode reads it.
		this.performMode = performMode;
	}

	public boolean isIncludeChildDepartment() {
		return includeChildDepartment;
	}

	public void setIncludeChildDepartment(boolean includeChildDepartment) {
		this.includeChildDepartment = includeChildDepartment;
	}
	
	
	
}
