/*
 * Holds a project type's ID, name and description and copies them to and from a PropertyList under
 * typeId, proTypeName and description. RentedexAssociateProject writes it with setEntityData under
 * the key proType.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * <p>Title:RentedexAssociateProjectType</p>
 * <p>Description:关联项目类型</p>
 */
public class RentedexAssociateProjectType extends DataPojo_Base{
	/**
	 * A boxed Long, so this field can hold null where a primitive could not.
	 */
	private Long typeId;//项目类型ID
	private String proTypeName;//项目类型名称
	private String description; //项目类型描述
	public RentedexAssociateProjectType(){
		fTypeName=this.getClass().getName();
		fVersion=1;
	}
	public Long getTypeId() {
		return typeId;
	}
	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}
	public String getProTypeName() {
		return proTypeName;
	}
	public void setProTypeName(String proTypeName) {
		this.proTypeName = proTypeName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		typeId=list.getLong("typeId");
		proTypeName=list.getString("proTypeName");
		description=list.getString("description");
	}
	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)throws OAInterfaceException {
		// Uses the same key as the read, so a saved type loads back with its ID.
		list.setLong("typeId", typeId);
		list.setString("proTypeName", proTypeName);
		list.setString("description", description);
	}
	
}
