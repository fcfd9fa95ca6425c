/*
 * Forms a tree of permission resources: each node has a type code, a permission flag, a name, a
 * denial message and a list of child nodes of the same type.
 */
package com.rentedex.apps.m1.privilege.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限资源（菜单），类型取值见 {@link MPrivilegeConstant}
 */
public class MPrivilegeResource extends MBaseVO {
	private static final long serialVersionUID = 1L;
	// 资源类型
	private int resourceType;
	// 是否有权限
	private boolean hasPermissions;
	// 资源名称
	private String resourceName;
	// 没有权限时的提示信息
	private String noPermissionsMessage;
	// 子资源，没有时为空列表
	private List<MPrivilegeResource> childMPrivilegeResource = new ArrayList<MPrivilegeResource>();

	/**
	 * Not checked against MPrivilegeConstant; any int is kept.
	 */
	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public boolean isHasPermissions() {
		return hasPermissions;
	}

	public void setHasPermissions(boolean hasPermissions) {
		this.hasPermissions = hasPermissions;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getNoPermissionsMessage() {
		return noPermissionsMessage;
	}

	public void setNoPermissionsMessage(String noPermissionsMessage) {
		this.noPermissionsMessage = noPermissionsMessage;
	}

	/**
	 * Returns the live list, so callers can add children in place; empty, not null, for a new
	 * instance.
	 */
	public List<MPrivilegeResource> getChildMPrivilegeResource() {
		return childMPrivilegeResource;
	}

	/**
	 * Replaces the list outright; passing null undoes the empty-list default and later readers get
	 * null.
	 */
	public void setChildMPrivilegeResource(List<MPrivilegeResource> childMPrivilegeResource) {
		this.childMPrivilegeResource = childMPrivilegeResource;
	}
}
