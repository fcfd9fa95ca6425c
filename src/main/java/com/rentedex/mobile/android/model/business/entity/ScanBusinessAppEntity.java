/*
 * Plain JavaBean that holds one app's id, name, view-right string and update-permission list, with
 * only getters and setters.
 */
package com.rentedex.mobile.android.model.business.entity;

import java.util.List;

/**
 * 扫描二维码结果中的一个表单应用：可用的修改权限
 */
public class ScanBusinessAppEntity {

	private long appId;// 应用（模板）ID
	private String appName;// 应用名称
	private String rightID;// 查看权限
	private List<TMNoFlowFormAuth> updateAuthList;// 修改权限

	public long getAppId() {
		return appId;
	}

	public void setAppId(long appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getRightID() {
		return rightID;
	}

	public void setRightID(String rightID) {
		this.rightID = rightID;
	}

	public List<TMNoFlowFormAuth> getUpdateAuthList() {
		// Returns the held list itself, which is null until it is set.
		return updateAuthList;
	}

	public void setUpdateAuthList(List<TMNoFlowFormAuth> updateAuthList) {
		this.updateAuthList = updateAuthList;
	}
}
