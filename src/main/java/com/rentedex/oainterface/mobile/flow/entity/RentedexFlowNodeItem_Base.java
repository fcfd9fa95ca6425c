/*
 * Holds the fields every flow node shares: a string id, a numeric entity id, parent ids, a node
 * type, whether a person must be chosen, a notify value and whether the node has children.
 * Subclasses build on load and save by calling them first and then handling their own keys in the
 * same PropertyList. Booleans are stored as "true"/"false" text and read back through
 * Boolean.valueOf. The constants at the end give the node type codes and the special parent id
 * values.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 流程节点（基类）
 */
public class RentedexFlowNodeItem_Base extends DataPojo_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private String id;
	private long entityID;	//节点对象id 
	/**
	 * An array because a node can have more than one parent; an entry of C_sParentID_Root marks a
	 * root node.
	 */
	private String[] parentID;	//节点的父节点 
	/**
	 * Holds one of the C_iFlowNodeType_ codes below; negative codes such as -2 for split or -4 for
	 * end are structural nodes rather than kinds of handler.
	 */
	private int flowNodeType;//节点类型，参见C_iFlowNodeType_常量
	private boolean isNeedChoosePerson;	//是否需要选择人   boolean类型
	private int						notify;				//短信提醒 
	private boolean					hasChild;			//是否有子节点 boolean类型

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeItem_Base()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	// 获取节点id
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	
	// 获取父节点
	public String[] getParentID()
	{
		return parentID;
	}

	// 设置父节点
	public void setParentID(String[] parentID)
	{
		// Stores the caller's array reference, so later changes to that array show through this
		// node.
		this.parentID = parentID;
	}

	// 获取节点类型
	public int getFlowNodeType()
	{
		return flowNodeType;
	}

	// 设置节点类型
	public void setFlowNodeType(int flowNodeType)
	{
		this.flowNodeType = flowNodeType;
	}

	// 获取是否需要选择人
	public boolean isNeedChoosePerson()
	{
		return isNeedChoosePerson;
	}

	// 设置是否需要选择人
	public void setNeedChoosePerson(boolean isNeedChoosePerson)
	{
		this.isNeedChoosePerson = isNeedChoosePerson;
	}
	
	//获取短信提醒
	public int getNotify()
	{
		return notify;
	}

	//短信提醒
	public void setNotify(int notify)
	{
		this.notify = notify;
	}
	
	// 获取节点对象id
	public long getEntityID()
	{
		return entityID;
	}

	// 设置节点对象id
	public void setEntityID(long entityID)
	{
		this.entityID = entityID;
	}
	
	// 设置是否有子节点
	public void setHasChild(boolean hasChild)
	{
		this.hasChild = hasChild;
	}
	
	// 获取是否有子节点
	public boolean isHasChild()
	{
		return hasChild;
	}
	
	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Each key here matches the one used in save, so a saved node loads back into the same
		// fields.
		this.id = propertyList.getString("id");
		this.entityID = propertyList.getLong("entityID");
		this.parentID = propertyList.getStringArray("parentID");
		this.flowNodeType = propertyList.getInt("flowNodeType");
		// Read only when present, so a payload without this key leaves the flag false.
		if(propertyList.hasProperty("isNeedChoosePerson")){
		this.isNeedChoosePerson = Boolean.valueOf(propertyList.getString("isNeedChoosePerson")).booleanValue();
		}
		this.notify = propertyList.getInt("notify");
		// Not guarded, but a missing key still gives false, since Boolean.valueOf treats null as
		// false.
		this.hasChild = Boolean.valueOf(propertyList.getString("hasChild")).booleanValue();
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		propertyList.setString("id", this.id);
		propertyList.setLong("entityID", this.entityID);
		propertyList.setStringArray("parentID", this.parentID);
		propertyList.setInt("flowNodeType", this.flowNodeType);
		// Written every time, even though load treats the key as optional.
		propertyList.setString("isNeedChoosePerson", String.valueOf(this.isNeedChoosePerson));
		propertyList.setInt("notify", this.notify);
		propertyList.setString("hasChild", String.valueOf(this.hasChild));
	}
	
	//节点类型
	public static final int	C_iFlowNodeType_Null			= -1;									//空节点
	/**
	 * Node type codes for flowNodeType: 0 to 8 name the kind of handler or a notice node, while -1
	 * to -4 mark empty, split, join and end nodes.
	 */
	public static final int C_iFlowNodeType_Person			= 0;									//人员
	public static final int C_iFlowNodeType_Department		= 1;									//部门
	public static final int	C_iFlowNodeType_SubGrouping		= 2;									//分组
	public static final int	C_iFlowNodeType_Otype			= 3;									//职务
	public static final int	C_iFlowNodeType_Occupation		= 4;									//职称
	public static final int	C_iFlowNodeType_Company			= 5;									//外单位
	public static final int	C_iFlowNodeType_RelativeRole	= 6;									//关联角色（二棵树中的一个角色）
	public static final int C_iFlowNodeType_FormControls	= 7;									//表单控件
	public static final int C_iFlowNodeType_Inform			= 8;									//知会
	public static final int C_iFlowNodeType_Split			= -2;									//拆分节点
	public static final int C_iFlowNodeType_Jion			= -3;									//聚合节点
	public static final int C_iFlowNodeType_End				= -4;									//结束节点
	
	/**
	 * Parent id values with a fixed meaning: "Root" marks a root node and "CurrentNode" points at
	 * the current node.
	 */
	public static final String C_sParentID_Root="Root";	// 父节点id为Root，说明为根节点
	
	public static final String C_sParentID_CurrentNOde="CurrentNode";// 父节点id为CurrentNode
}
