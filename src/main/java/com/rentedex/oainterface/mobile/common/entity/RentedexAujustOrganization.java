/*
 * One candidate organization object found for a node user name, with a long id, a name and an
 * integer organization type. The constructor records the runtime class name and version 1. Load
 * and save carry the three fields under matching keys: id as a long, name as a string and orgType
 * as an int.
 */
package com.rentedex.oainterface.mobile.common.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 节点用户名称匹配到的一个候选组织对象：id、名称与组织类型
 */
public class RentedexAujustOrganization extends DataPojo_Base {

	private long id;
	private String name;
	private int orgType;

	public RentedexAujustOrganization() {
		super();
		this.fTypeName = this.getClass().getName();
		// The version is fixed at 1 and the class name comes from getClass(), so a subclass would
		// write its own name.
		this.fVersion = 1;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrgType() {
		return orgType;
	}

	public void setOrgType(int orgType) {
		this.orgType = orgType;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		this.id = propertyList.getLong("id");
		this.name = propertyList.getString("name");
		// orgType is read as an int, so the stored value must fit an int. Its codes are
		// interpreted by callers, not by this class.
		this.orgType = propertyList.getInt("orgType");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", this.id);
		propertyList.setString("name", this.name);
		propertyList.setInt("orgType", this.orgType);
	}
}
