/*
 * Describes one operation right on a form without workflow: its right ID, the view it opens, a
 * label and a free-form attribute map.
 */
package com.rentedex.apps.m1.form.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.Map;

/**
 * 无流程表单的操作权限（新建/修改的视图）
 */
public class MNoFlowFormAuth extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 权限ID，格式 视图ID.操作ID
	private String rightID;
	// 视图ID，"check" 表示查看
	private String viewID;
	// 显示名称
	private String displayName;
	// 扩展属性
	private Map<String, Object> extAttrs;

	/**
	 * Nothing here keeps this in step with viewID; set both together so the prefix matches.
	 */
	public String getRightID() {
		return rightID;
	}

	public void setRightID(String rightID) {
		this.rightID = rightID;
	}

	public String getViewID() {
		return viewID;
	}

	public void setViewID(String viewID) {
		this.viewID = viewID;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/**
	 * Returns the stored map reference; null until set.
	 */
	public Map<String, Object> getExtAttrs() {
		return extAttrs;
	}

	public void setExtAttrs(Map<String, Object> extAttrs) {
		this.extAttrs = extAttrs;
	}
}
