/*
 * Describes a flow node prepared for a handling action, adding to the inherited node fields a
 * permission object id and a form permission code. Load and save each call the parent class first
 * and then move the two added values through the PropertyList under "permissionID" and
 * "formPermission". The form permission holds one of the two constants declared at the end of the
 * class.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 流程节点（用于操作）
 */
public class RentedexFlowNodeItemForHandle extends RentedexFlowNodeItem_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private long		permissionID;		//节点Permission对象 id		long类型
	/**
	 * Takes C_iFormPermission_Same (1) to follow the node's own permission, or
	 * C_iFormPermission_ReadOnly (2) to make everything read-only.
	 */
	private int			formPermission;		//可用节点权限				Integer类型 ，值如下：
												// 1--<与节点权限一致>
												// 2--<全部只读>

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeItemForHandle()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取节点Permission对象id
	public long getPermissionID()
	{
		return permissionID;
	}

	//设置节点Permission对象id
	public void setPermissionID(long permissionID)
	{
		this.permissionID = permissionID;
	}

	//获取可用节点权限
	public int getFormPermission()
	{
		return formPermission;
	}

	//设置可用节点权限
	public void setFormPermission(int formPermission)
	{
		this.formPermission = formPermission;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The parent fills the shared node fields before the two added here are read.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.permissionID = propertyList.getLong("permissionID");
		this.formPermission = propertyList.getInt("formPermission");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		super.saveToPropertyList_currentVersion(propertyList);
		// Stored as a long, so the id keeps its full range when loaded back through getLong.
		propertyList.setLong("permissionID", this.permissionID);
		propertyList.setInt("formPermission", this.formPermission);
	}
	
	/**
	 * Codes for formPermission: 1 keeps the node's own permission, 2 makes all of it read-only.
	 */
	public static final int C_iFormPermission_Same = 1; // 1--<与节点权限一致>

	public static final int C_iFormPermission_ReadOnly = 2; // 全部只读
}
