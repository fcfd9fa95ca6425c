/*
 * Abstract base for the organization model entities: it holds the ID, name, sort ID, code and
 * access flag they share, and fixes the integer type codes 1 through 9. MOrgAccount, MOrgLevel,
 * MOrgMember, MOrgRole and MOrgTeam implement getOrgType by returning one fixed code each, so
 * callers can tell entity kinds apart by number.
 */
package com.rentedex.apps.m1.organization.vo;

import com.rentedex.apps.m1.common.vo.MBaseVO;

/**
 * 组织模型实体顶级抽象类
 */
public abstract class AbsMOrganization extends MBaseVO {
	
    /** 单位类型 */
    public static final int C_iOrgType_Account 		= 1;
    /** 部门类型 */
    public static final int C_iOrgType_Department 	= 2;
    /** 集团组 */
    public static final int C_iOrgType_Group 		= 3;
    /** 职务层级 */
    public static final int C_iOrgType_Level 		= 4;
    /** 人员 */
    public static final int C_iOrgType_Member 	= 5;
    /** 职务类别 */
    public static final int C_iOrgType_PostType 	= 6;
    /** 职务 */
    public static final int C_iOrgType_Post 		= 7;
    /** 角色 */
    public static final int C_iOrgType_Role 		= 8;
    /** 组 */
    public static final int C_iOrgType_Team 		= 9;
    
    //类型
	private int orgType;
	//组织模型ID
	private long orgID;
	//部门/单位名称
	private String orgName;
	//排序ID
	private long orgSortID;
	//组织模型编码
	private String orgCode;
	//是否可以访问
	private boolean accessable = true;

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	public long getOrgID() {
		return orgID;
	}

	public void setOrgID(long orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public long getOrgSortID() {
		return orgSortID;
	}

	public void setOrgSortID(long orgSortID) {
		this.orgSortID = orgSortID;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public abstract int getOrgType();

	/**
	 * Defaults to true, so an entity counts as accessible until setAccessable(false) is called.
	 */
	public boolean isAccessable() {
		return accessable;
	}

	public void setAccessable(boolean accessable) {
		this.accessable = accessable;
	}

	
}
