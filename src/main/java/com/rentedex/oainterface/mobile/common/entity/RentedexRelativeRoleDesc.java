/*
 * Describes one role-matching unit of a workflow or form node. It holds a role type code, the node
 * and detail IDs, node permissions, how the match is configured, triggered and executed, and the
 * match outcome with its flags. The class only carries data: load and save move the fields to and
 * from a PropertyList under keys named after the fields, in the same order. The two flags
 * isBranchCondition and matchState are stored as strings, while isCompeteExecution is neither
 * written nor read, so it does not survive a round trip.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

//流程/表单相关角色定位
public class RentedexRelativeRoleDesc extends DataPojo_Base{
	/**
	 * The role kind codes run from 1 to 36 with no gaps, and the Null entry is 22, not 0; nothing
	 * in this class reads them.
	 */
	public static final int C_iRelativeRoleType_SponsorDepartmentManager=1;
	public static final int C_iRelativeRoleType_SponsorChildDepartmentManager=2;
	public static final int C_iRelativeRoleType_SponsorParentDepartmentManager=3;
	public static final int C_iRelativeRoleType_HandlerDepartmentManager=4;
	public static final int C_iRelativeRoleType_HandlerChildDepartmentManager=5;
	public static final int C_iRelativeRoleType_HandlerParentDepartmentManager=6;
	public static final int C_iRelativeRoleType_SponsorDepartmentDocumentReceiver=7;
	public static final int C_iRelativeRoleType_SponsorChildDepartmentDocumentReceiver=8;
	public static final int C_iRelativeRoleType_SponsorParentDepartmentDocumentReceiver=9;
	public static final int C_iRelativeRoleType_SponsorDepartmentSDLeader=10;
	public static final int C_iRelativeRoleType_SponsorDepartmentSDManager=11;
	public static final int C_iRelativeRoleType_HandlerDepartmentSDManager=12;
	public static final int C_iRelativeRoleType_HandlerDepartmentSDLeader=13;
	public static final int C_iRelativeRoleType_Sender=14;
	public static final int C_iRelativeRoleType_CompanyDocumentReceiver=15;
	public static final int C_iRelativeRoleType_Department=16;
	public static final int C_iRelativeRoleType_Subgrouping=17;
	public static final int C_iRelativeRoleType_Otype=18;
	public static final int C_iRelativeRoleType_Occupation=19;
	public static final int C_iRelativeRoleType_ExternalPerson=20;
	public static final int C_iRelativeRoleType_Company=21;
	public static final int C_iRelativeRoleType_Null=22;
	public static final int C_iRelativeRoleType_Person=23;
	public static final int C_iRelativeRoleType_SystemRole=24;
	public static final int C_iRelativeRoleType_CustomRoles=25;
	public static final int C_iRelativeRoleType_SystemAdmin=26;
	public static final int C_iRelativeRoleType_AccountAdmin=27;
	public static final int C_iRelativeRoleType_AccountManager=28;
	public static final int C_iRelativeRoleType_DepAdmin=29;
	public static final int C_iRelativeRoleType_GroupAdmin=30;
	public static final int C_iRelativeRoleType_HrAdmin=31;
	public static final int C_iRelativeRoleType_DepManager=32;
	public static final int C_iRelativeRoleType_DepLeader=33;
	public static final int C_iRelativeRoleType_SuperManager=34;
	public static final int C_iRelativeRoleType_NodeUser=35;
	public static final int C_iRelativeRoleType_FormControls=36;

	/**
	 * None of the setters validate their argument; any int, long or reference is stored as given.
	 */
	public boolean isCompeteExecution() {
		return isCompeteExecution;
	}
	public void setCompeteExecution(boolean isCompeteExecution) {
		this.isCompeteExecution = isCompeteExecution;
	}
	
	//匹配范围 1：部门范围；2:全单位范围
	public int getMatchArea() {
		return matchArea;
	}
	public void setMatchArea(int matchArea) {
		this.matchArea = matchArea;
	}
	/**
	 * The nested match result is saved and loaded as an entity under the key result.
	 */
	public RentedexMathResult getResult() {
		return result;
	}
	public void setResult(RentedexMathResult result) {
		this.result = result;
	}
	public int getConditionType() {
		return conditionType;
	}
	public void setConditionType(int conditionType) {
		this.conditionType = conditionType;
	}
	public int getForceType() {
		return forceType;
	}
	public void setForceType(int forceType) {
		this.forceType = forceType;
	}
	public int getPerformMode() {
		return performMode;
	}
	public void setPerformMode(int performMode) {
		this.performMode = performMode;
	}
	public long getNodeID() {
		return nodeID;
	}
	public void setNodeID(long nodeID) {
		this.nodeID = nodeID;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public long getDetailID() {
		return detailID;
	}
	public void setDetailID(long detailID) {
		this.detailID = detailID;
	}
	public String getEntityDesc() {
		return entityDesc;
	}
	public void setEntityDesc(String entityDesc) {
		this.entityDesc = entityDesc;
	}
	public RentedexNodePermission getPermission() {
		return permission;
	}
	public void setPermission(RentedexNodePermission permission) {
		this.permission = permission;
	}
	public boolean isBranchCondition() {
		return isBranchCondition;
	}
	public void setBranchCondition(boolean isBranchCondition) {
		this.isBranchCondition = isBranchCondition;
	}
	public boolean isMatchState() {
		return matchState;
	}
	public void setMatchState(boolean matchState) {
		this.matchState = matchState;
	}
	public long getMemberNum() {
		return memberNum;
	}
	public void setMemberNum(long memberNum) {
		this.memberNum = memberNum;
	}
	public int getNodeType() {
		return nodeType;
	}
	public void setNodeType(int nodeType) {
		this.nodeType = nodeType;
	}
	/**
	 * Named forms of the three conditionType values listed at that field: manual, form field and
	 * process element.
	 */
	public static int C_iConditionType_Manual=1;
	public static int C_iConditionType_AutomaticForm=2;
	public static int C_iConditionType_AutomaticGeneral=3;
	
	/**
	 * Codes for forceType.
	 */
	public static int C_iForceType_Condition=1;
	public static int C_iForceType_NnCondition=2;

	/**
	 * Named forms of the two matchArea values.
	 */
	public static int C_iMatchArea_Department=1;
	public static int C_iMatchArea_Company=2;
	//是否竞争执行
	private boolean isCompeteExecution;
	
	//匹配范围 1：部门范围；2:全单位范围
	private int matchArea;
	
	private RentedexMathResult result;
	
	//事项配置类型，1：手动选择、2：条件匹配(表单字段)、3：条件匹配(流程元素)
	private int conditionType;
	
	//触发顺序
	private int forceType;
	
	//执行方式 （0:标准模式  1：强制模式）
	private int performMode;
	
	/**
	 * Plain long, so it is 0 until set or loaded rather than null.
	 */
	private long nodeID;
	
	private int type;
	
	private long detailID;

	private String entityDesc;

	//节点权限
	private RentedexNodePermission permission;
	
	// Handle突出显示
	private boolean isBranchCondition;// 是否是分支条件
	private boolean matchState;//选人单元满足分支条件,是否被正确执行
	private long memberNum;   // 当是直接发送的时候,该值会有含义
	private int nodeType;     //选人单元配置类型 1条件匹配节点选择人员,2人工选人单元,3自由节点选人单元,4系统默认处理者,其它为没有找到这些节点
	
	/**
	 * Uses the runtime class name, so a subclass instance records its own class.
	 */
	public RentedexRelativeRoleDesc(){
		fTypeName = this.getClass().getName();
		fVersion = 1;	
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {	
		// Keys match the field names and follow the same order as save.
		this.nodeID = propertyList.getLong("nodeID");	
		this.type = propertyList.getInt("type");		
		this.detailID = propertyList.getLong("detailID");
		this.entityDesc = propertyList.getString("entityDesc");
		
		this.permission =propertyList.getEntityData("permission",RentedexNodePermission.class);
		this.performMode = propertyList.getInt("performMode");
		this.conditionType = propertyList.getInt("conditionType");
		this.forceType = propertyList.getInt("forceType");

		
		// Boolean.valueOf(String) gives true only for "true", ignoring case; null or any other
		// text gives false.
		this.isBranchCondition = Boolean.valueOf(propertyList.getString("isBranchCondition"));
		this.matchState = Boolean.valueOf(propertyList.getString("matchState"));
		this.result = propertyList.getEntityData("result", RentedexMathResult.class);
		this.matchArea=propertyList.getInt("matchArea");
		this.memberNum = propertyList.getLong("memberNum");
		this.nodeType = propertyList.getInt("nodeType");

	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		propertyList.setLong("nodeID", this.nodeID);
		propertyList.setInt("type", this.type);
		propertyList.setLong("detailID", this.detailID);
		propertyList.setString("entityDesc", this.entityDesc);
		propertyList.setEntityData("permission", this.permission);
		propertyList.setInt("performMode", this.performMode);
		propertyList.setInt("conditionType", this.conditionType);
		propertyList.setInt("forceType", this.forceType);
		
		// Written as "true" or "false", which the load side turns back into the same value.
		propertyList.setString("isBranchCondition", String.valueOf(this.isBranchCondition));
		propertyList.setString("matchState", String.valueOf(this.matchState));
		propertyList.setEntityData("result", this.result);
		propertyList.setInt("matchArea", this.matchArea);
		propertyList.setLong("memberNum",this.memberNum);
		propertyList.setInt("nodeType", this.nodeType);
	}

}
