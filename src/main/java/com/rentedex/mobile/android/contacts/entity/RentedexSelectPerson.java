/*
 * Data object for one entry picked in an organization chooser: an id, a name, a type code (person
 * or department) and the owning company. It is filled from and written to a PropertyList by
 * overriding DataPojo_Base's current-version load and save hooks. The constructor records the
 * runtime class name and version 1, and both hooks use the same four keys.
 */
package com.rentedex.mobile.android.contacts.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;

public class RentedexSelectPerson extends DataPojo_Base{
	
	/**
	 * 组织模型类型：0.人员类型;1.部门类型	<p>
	 */
	public static final int C_iOrganizationType_Person = 0;
	/**
	 * Values stored in the type field; no other codes are defined here.
	 */
	public static final int C_iOrganizationType_Deparament = 1;
	
	/**  组织模型id */
	private long	id;
	
	/**  组织模型名称 */
	private String	name;
	
	/**  组织模型类型，目前为0人员，1部门 */
	private int		type;
	
	/**  所属单位对象 */
	private RentedexCompany	belongCompany;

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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public RentedexCompany getBelongCompany() {
		return belongCompany;
	}

	public void setBelongCompany(RentedexCompany belongCompany) {
		this.belongCompany = belongCompany;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		id	= propertyList.getLong("id");
		name = propertyList.getString("name");
		type = propertyList.getInt("type");
		// The nested company is decoded as a RentedexCompany under the same key the save hook
		// writes.
		belongCompany = propertyList.getEntityData("belongCompany", RentedexCompany.class);
		
	}


	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		propertyList.setLong("id", id);
		propertyList.setString("name", name);
		propertyList.setInt("type", type);
		propertyList.setEntityData("belongCompany", belongCompany);
	}
	
	/**
	 * Puts the runtime class name into fTypeName and 1 into fVersion, both fields inherited from
	 * DataPojo_Base.
	 */
	public RentedexSelectPerson() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}
	
	
	
	
}
