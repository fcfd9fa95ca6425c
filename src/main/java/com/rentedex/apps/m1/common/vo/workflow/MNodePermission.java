/*
 * Carries a node permission's name, description and two int display flags, all read and written
 * through plain accessors.
 */
package com.rentedex.apps.m1.common.vo.workflow;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 节点权限
 */
public class MNodePermission extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 权限名称
	private String name;
	// 权限说明
	private String description;
	// 表单默认显示，1 为显示表单
	private int formDefaultShow;
	// 公文默认显示，2 为显示文单
	private int edocDefaultShow;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Defaults to 0 when never set, which is not the display value 1.
	 */
	public int getFormDefaultShow() {
		return formDefaultShow;
	}

	public void setFormDefaultShow(int formDefaultShow) {
		this.formDefaultShow = formDefaultShow;
	}

	/**
	 * Defaults to 0 when never set; the display value here is 2, not 1 as for the form flag.
	 */
	public int getEdocDefaultShow() {
		return edocDefaultShow;
	}

	public void setEdocDefaultShow(int edocDefaultShow) {
		this.edocDefaultShow = edocDefaultShow;
	}
}
