/*
 * Describes one flow node, adding to the inherited identity and type the state of a node still in
 * circulation (handle flag, urge count), history details (handling members, receive and handle
 * times), a deadline in minutes with an overdue flag, a perform mode, a permission, a branch
 * condition, an owning company and an avatar-update flag. Loading and saving both start with the
 * parent class, then move each field through a PropertyList under a key equal to its field name.
 * Booleans travel as "true"/"false" text, and nested objects as entity data or as lists through
 * PropertyListUtils. Only two keys are optional on load; when absent, those fields keep their
 * defaults.
 */
package com.rentedex.oainterface.mobile.flow.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexNodePermission;
import com.rentedex.oainterface.mobile.common.util.PropertyListUtils;

import java.util.List;

/**
 * 流程节点--包括当前流程节点，历史流程节点，以及正在流转流程的节点
 */
public class RentedexFlowNodeItem extends RentedexFlowNodeItem_Base
{
	/* ***************************************************************************************************************************
	 * Properties
	 * ***************************************************************************************************************************/
	private int							handleFlag;			//节点操作标识	（针对正在流转的节点）	Integer类型
	/**
	 * Counts how many times this node has been urged; it starts at 0 and is only changed through
	 * the setter or a load.
	 */
	private int							urgeTimes;			//节点催办次数				（针对正在流转的节点）	Integer类型
	private List<RentedexNodeMember>		nodeMembers;		//节点处理成员					（针对历史流程的节点）	List<RentedexNodeMember>类型
	private String						receiveTime;		//节点接收时间					（针对历史流程的节点）	String类型，格式：yyyy-MM-dd HH:mm:ss
	private String						handleTime;			//节点处理时间					（针对历史流程的节点）	String类型，格式：yyyy-MM-dd HH:mm:ss
	/**
	 * Measured in minutes, so a limit of 90 means one and a half hours.
	 */
	private int							handleLimited;		//处理期限						（针对流程节点）			Integer类型，单位分钟
	private boolean						overdue;			//节点是否超期					（针对流程节点）			boolean类型
	/**
	 * Holds one of the C_iNodeperformMode_ values declared at the end of this class, such as 0 for
	 * single send and single receive.
	 */
	private int							performMode;		//节点会签属性					（针对流程节点）			参见C_iNodeperformMode_常量
	private RentedexNodePermission		nodePermission;		//节点权限
	private String						entityName;			// 当前节点entityName
	private String						endTime;	// 节点结束时间
	private RentedexBranchCondition		condition;	//判断条件
	private RentedexCompany				belongCompany;//节点所属公司
	/**
	 * Held as an int, 0 for no update and 1 for an update, rather than as a boolean.
	 */
	private int							isUpdateUserAvatar;//成员头像是否有更新 0 无更新  1 有更新
	
	
	/**
	 * Despite the boolean-style name, this returns the int flag, so callers compare it with 0 or
	 * 1.
	 */
	public int isUpdateUserAvatar() {
		return isUpdateUserAvatar;
	}

	public void setUpdateUserAvatar(int isUpdateUserAvatar) {
		this.isUpdateUserAvatar = isUpdateUserAvatar;
	}

	/* ****************************************************
	 * Constructor
	 * ****************************************************/
	public RentedexFlowNodeItem()
	{
		super();
		this.fTypeName = this.getClass().getName();
		this.fVersion = 1;
	}

	/* ***************************************************************************************************************************
	 * Getter/Setter
	 * ***************************************************************************************************************************/
	//获取节点结束时间（节点事件） 格式：yyyy-MM-dd HH:mm:ss
	public String getEndTime()
	{
		return endTime;
	}

	//设置节点结束时间（节点事件） 格式：yyyy-MM-dd HH:mm:ss
	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	//获取节点接收时间
	public String getReceiveTime()
	{
		return receiveTime;
	}

	//设置节点接收时间
	public void setReceiveTime(String receiveTime)
	{
		this.receiveTime = receiveTime;
	}

	//获取节点处理时间
	public String getHandleTime()
	{
		return handleTime;
	}

	//设置节点处理时间
	public void setHandleTime(String handleTime)
	{
		this.handleTime = handleTime;
	}

	//获取处理期限
	public int getHandleLimited()
	{
		return handleLimited;
	}

	//设置处理期限
	public void setHandleLimited(int handleLimited)
	{
		this.handleLimited = handleLimited;
	}

	//获取节点是否超期
	public boolean isOverdue()
	{
		return overdue;
	}

	//设置节点是否超期
	public void setOverdue(boolean overdue)
	{
		this.overdue = overdue;
	}

	//获取节点会签属性
	public int getPerformMode()
	{
		return performMode;
	}

	//设置节点会签属性
	public void setPerformMode(int performMode)
	{
		this.performMode = performMode;
	}

	//获取节点操作标识
	public int getHandleFlag()
	{
		return handleFlag;
	}

	//设置节点操作标识
	public void setHandleFlag(int handleFlag)
	{
		this.handleFlag = handleFlag;
	}

	//获取待办节点催办次数
	public int getUrgeTimes()
	{
		return urgeTimes;
	}

	//设置待办节点催办次数
	public void setUrgeTimes(int urgeTimes)
	{
		this.urgeTimes = urgeTimes;
	}

	//获取节点处理成员
	public List<RentedexNodeMember> getNodeMembers()
	{
		return nodeMembers;
	}

	//设置节点处理成员
	public void setNodeMembers(List<RentedexNodeMember> nodeMembers)
	{
		this.nodeMembers = nodeMembers;
	}

	//获取节点权限
	public RentedexNodePermission getNodePermission()
	{
		return nodePermission;
	}

	//设置节点权限
	public void setNodePermission(RentedexNodePermission nodePermission)
	{
		this.nodePermission = nodePermission;
	}

	//获取当前节点名称
	public String getEntityName()
	{
		return entityName;
	}

	//设置当前节点名称
	public void setEntityName(String entityName)
	{
		this.entityName = entityName;
	}

	//获取节点路由判断条件
	public RentedexBranchCondition getCondition()
	{
		return condition;
	}

	//设置节点路由判断条件
	public void setCondition(RentedexBranchCondition condition)
	{
		this.condition = condition;
	}
	
	//获取当前节点处理人所在的公司/单位
	public RentedexCompany getCompany()
	{
		return belongCompany;
	}
	
	//设置当前节点处理人所在的公司/单位
	public void setCompany(RentedexCompany company)
	{
		this.belongCompany = company;
	}

	/* ***************************************************************************************************************************
	 * Override Methods
	 * ***************************************************************************************************************************/
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// The parent reads the shared node fields first, so this method only adds the fields
		// declared here.
		super.loadFromPropertyList_currentVersion(propertyList);
		this.handleFlag = propertyList.getInt("handleFlag");
		this.urgeTimes = propertyList.getInt("urgeTimes");
		// Members are rebuilt as RentedexNodeMember objects from the list stored under
		// "nodeMembers" by save.
		this.nodeMembers = PropertyListUtils.loadListFromPropertyList("nodeMembers", RentedexNodeMember.class, propertyList);
		this.receiveTime = propertyList.getString("receiveTime");
		this.handleTime = propertyList.getString("handleTime");
		this.handleLimited = propertyList.getInt("handleLimited");
		// Boolean.valueOf gives true only for the text "true" in any letter case; null or any
		// other text, such as "1", gives false.
		this.overdue = Boolean.valueOf(propertyList.getString("overdue")).booleanValue();
		this.performMode = propertyList.getInt("performMode");
		// Permission and condition are read as entity data of the named classes, matching the
		// setEntityData calls in save.
		this.nodePermission = propertyList.getEntityData("nodePermission", RentedexNodePermission.class);
		this.entityName = propertyList.getString("entityName");
		this.endTime = propertyList.getString("endTime");
		this.condition = propertyList.getEntityData("condition", RentedexBranchCondition.class);
		// Read only when the key is present, so a payload without "belongCompany" leaves the field
		// null instead of failing.
		if(propertyList.hasProperty("belongCompany")){
		this.belongCompany = propertyList.getEntityData("belongCompany", RentedexCompany.class);
		}
		// Guarded the same way, so a missing key leaves the flag at its default 0, meaning no
		// avatar update.
		if(propertyList.hasProperty("isUpdateUserAvatar")){
		this.isUpdateUserAvatar = propertyList.getInt("isUpdateUserAvatar");
		}
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException
	{
		// Parent fields go in first so that a load, which also starts with the parent, reads the
		// same keys.
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setInt("handleFlag", this.handleFlag);
		propertyList.setInt("urgeTimes", this.urgeTimes);
		PropertyListUtils.saveListToPropertyList("nodeMembers", this.nodeMembers, propertyList);
		propertyList.setString("receiveTime", this.receiveTime);
		propertyList.setString("handleTime", this.handleTime);
		propertyList.setInt("handleLimited", this.handleLimited);
		// Written as text so that load can turn it back with Boolean.valueOf; true becomes "true"
		// and reads back as true.
		propertyList.setString("overdue", String.valueOf(this.overdue));
		propertyList.setInt("performMode", this.performMode);
		propertyList.setEntityData("nodePermission", this.nodePermission);
		propertyList.setString("entityName", this.entityName);
		propertyList.setString("endTime", this.endTime);
		propertyList.setEntityData("condition", this.condition);
		// These last two keys are written every time, even when the company is null, while load
		// reads them only when present.
		propertyList.setEntityData("belongCompany", this.belongCompany);
		propertyList.setInt("isUpdateUserAvatar", this.isUpdateUserAvatar);
	}
	
	/**
	 * Perform mode values for the performMode field: 0 single send and single receive, 1 multiple
	 * send and multiple receive, 2 multiple send and single receive, 3 first to claim handles it.
	 */
	public static int C_iNodeperformMode_Single = 0; //节点会签属性 单发单收
	
	public static int C_iNodeperformMode_Multile = 1; //节点会签属性 多发多收
	
	public static int C_iNodeperformMode_All = 2; //节点会签属性 多发单收
	
	public static int C_iNodeperformMode_Strive = 3; //节点会签属性 抢办
}
