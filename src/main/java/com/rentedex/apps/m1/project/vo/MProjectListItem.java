/*
 * Pairs a project's numeric ID with its name for a pick list; plain accessors, no checks.
 */
package com.rentedex.apps.m1.project.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 关联项目列表的一条
 */
public class MProjectListItem extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 项目ID
	private long projectID;
	// 项目名称
	private String projectName;

	/**
	 * Reads as 0 when never set.
	 */
	public long getProjectID() {
		return projectID;
	}

	public void setProjectID(long projectID) {
		this.projectID = projectID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}
}
