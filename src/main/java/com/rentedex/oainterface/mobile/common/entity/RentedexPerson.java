/*
 * Person record in the organization model. On top of the parent's properties it carries a login
 * name, the department, post and occupation objects, an avatar-update code, and staff type and
 * state codes. Load and save each handle the parent first and then these fields under fixed keys,
 * with department, otype and occupation stored as nested entities. staffType and staffState are
 * read only when present, but save always writes them.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 描述：人员对象
 * 
 */
public class RentedexPerson extends RentedexOrganizationObj {
	
	/**
	 * Codes for isUpdateUserAvatar; nothing in this class checks that the stored value is one of
	 * them.
	 */
	public static int C_iUserAvatar_None=1;
	public static int C_iUserAvatar_NeedUpdate=2;
	public static int C_iUserAvatar_NoUpdate=3;
	
	/**
	 * Codes for staffType, followed by those for staffState; the setters accept any int.
	 */
	public static int C_iStaffType_Interim=1;
	public static int C_iStaffType_Official=2;
	
	/**  在职 */
	public static int C_iStaffState_InOffice=1;
	/**  离职 */
	public static int C_iStaffState_OutOffice=2;
	public static int C_iStaffState_stop=3;	

	/**
	 * Type code 0 marks a person, the same code RentedexPersonForHandle returns.
	 */
	@Override
	public int getType() {
		return RentedexOrganizationObjForHandle.C_iOrganizationType_Person;
	}
	
	/** 设置用户登陆名称 */
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	/** 获取用户登陆名称 */
	public String getLoginName() {
		return loginName;
	}
	
	/** 获取该用户所在的部门 */
	public RentedexDepartment getDepartment() {
		return department;
	}

	/** 设置用户所在的部门 */
	public void setDepartment(RentedexDepartment department) {
		this.department = department;
	}
	

	/** 获取用户所在的岗位 */
	public RentedexOtype getOtype() {
		return otype;
	}
	/** 设置用户所在的岗位 */
	public void setOtype(RentedexOtype otype) {
		this.otype = otype;
	}
	

	/** 获取用户的职务 */
	public RentedexOccupation getOccupation() {
		return occupation;
	}

	/** 设置用户的职务 */
	public void setOccupation(RentedexOccupation occupation) {
		this.occupation = occupation;
	}

	/** 是否在自定义头像更新表存在用户数据 */
	public int isUpdateUserAvatar() {
		return isUpdateUserAvatar;
	}

	/** 是否在自定义头像更新表存在用户数据 */
	public void setUpdateUserAvatar(int isUpdateUserAvatar) {
		this.isUpdateUserAvatar = isUpdateUserAvatar;
	}
	
	/** 正式人员、兼职人员 */
	public int getStaffType() {
		return staffType;
	}
	
	/** 正式人员、兼职人员 */
	public void setStaffType(int staffType) {
		this.staffType = staffType;
	}

	/** 人员的在职状态，在职、离职、停用 */
	public int getStaffState() {
		return staffState;
	}

	/** 人员的在职状态，在职、离职、停用 */
	public void setStaffState(int staffState) {
		this.staffState = staffState;
	}

	/** 登陆的用户名称 */
	private String loginName;
	/** 用户所在的部门 */
	private RentedexDepartment department;
	/** 用户所在的岗位 */
	private RentedexOtype otype;
	/** 用户的职务 */
	private RentedexOccupation occupation;

	/** 是否在自定义头像更新表存在用户数据 */
	private int isUpdateUserAvatar;
	
	/**
	 * Both start at 0, which is none of the C_iStaffType or C_iStaffState codes, and stay at their
	 * current value when loaded data lacks the keys.
	 */
	private int staffType;
	private int staffState;
	
	@Override
	protected void loadFromPropertyList_currentVersion(
			PropertyList propertyList) throws OAInterfaceException {
		super.loadFromPropertyList_currentVersion(propertyList);
		this.loginName= propertyList.getString("loginName");
		// Each nested entity is rebuilt as the class given, so otype always comes back as a
		// RentedexOtype.
		this.department = propertyList.getEntityData("department", RentedexDepartment.class);
		this.otype = propertyList.getEntityData("otype", RentedexOtype.class);
		this.occupation = propertyList.getEntityData("occupation", RentedexOccupation.class);
		// Read without a presence check, unlike staffType and staffState below.
		this.isUpdateUserAvatar=propertyList.getInt("isUpdateUserAvatar");
		// The presence checks let data without these keys load and leave the fields unchanged.
		if (propertyList.hasProperty("staffType")){
			this.staffType = propertyList.getInt("staffType");
		}
		if (propertyList.hasProperty("staffState")){
			this.staffState = propertyList.getInt("staffState");
		}
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList)
			throws OAInterfaceException {
		// Parent properties are written first, in the same order that load reads them.
		super.saveToPropertyList_currentVersion(propertyList);
		propertyList.setString("loginName",this.loginName);
		propertyList.setEntityData("department", this.department);
		propertyList.setEntityData("otype", this.otype);
		propertyList.setEntityData("occupation", this.occupation);
		propertyList.setInt("isUpdateUserAvatar", this.isUpdateUserAvatar);
		propertyList.setInt("staffType", this.staffType);
		propertyList.setInt("staffState", this.staffState);
	}

}
