/*
 * Holds one organization node, either a person or a department as given by type, with its ID,
 * name, parent department ID, head counts and, for people, occupation, sex and company. The two
 * _currentVersion hooks map every field to a key of the same name in a PropertyList and read and
 * write them in the same order. Nested objects go through getEntityData and setEntityData, and the
 * avatar flag travels as a string. Neither hook calls the superclass hook.
 */
package com.rentedex.oainterface.mobile.organization.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;
import com.rentedex.oainterface.mobile.common.entity.RentedexCompany;
import com.rentedex.oainterface.mobile.common.entity.RentedexOccupation;
import com.rentedex.oainterface.mobile.common.entity.RentedexOtype;

/**
 * 代表人员或部门信息。
 *
 */
public class RentedexDeparamentPesonBrewing extends DataPojo_Base {

	/**
	 * 人。
	 */
	public static final int C_iOrganizationType_Person = 0;

	/**
	 * 部门。
	 */
	public static final int C_iOrganizationType_Deparament = 1;

	private String name;

	/**
	 * Holds C_iOrganizationType_Person (0) or C_iOrganizationType_Deparament (1). The default 0
	 * counts as a person until the field is set or loaded.
	 */
	private int type;

	private RentedexOtype otype;

	private RentedexOccupation occupation;

	/**
	 * fId。
	 */
	private long id;

	/**
	 * 部门或者公司下的人员数量，不包含下级部门中的人员;
	 */
	private int perTotal;

	/**
	 * 部门和公司下的人员数量，包含下级部门中的人员;
	 */
	private int perAllTotal;

	/**
	 * 部门/公司下的下级部门数量;
	 */
	private int childDepTotal;

	/**
	 * Stored under the key parenDepID, spelt exactly as here. Renaming the key would stop this
	 * field from loading out of data saved under the old key.
	 */
	private long parenDepID;

	/**
	 * 人员的性别。0 是男；1是女；
	 */
	private int sexType;

	/**
	 * A boolean flag that the hooks carry as the text true or false, not as a native boolean.
	 */
	private boolean isUpdateUserAvatar;

	/**
	 * 人员所属公司对象
	 */
	private RentedexCompany belongCompany;

	/**
	 * Sets the type name from the runtime class and the version to 1. All counts and IDs start at
	 * 0, and type 0 means a person.
	 */
	public RentedexDeparamentPesonBrewing() {
		fTypeName = getClass().getName();
		fVersion = 1;
	}

	public RentedexOtype getOtype() {
		return otype;
	}

	public void setOtype(RentedexOtype otype) {
		this.otype = otype;
	}

	/**
	 * 对于人员对象，此属性表示人员的职务。
	 * 
	 * @return
	 */
	public RentedexOccupation getOccupation() {
		return occupation;
	}

	/**
	 * 对于人员对象，此属性表示人员的职位。
	 */
	public void setOccupation(RentedexOccupation occupation) {
		this.occupation = occupation;
	}

	/**
	 * 人或部门在OA协同系统中的唯一标识。
	 * 
	 * @return
	 */
	public long getId() {
		return id;
	}

	/**
	 * 人或部门在OA协同系统中的唯一标识。
	 * 
	 * @param id
	 */
	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 人或部门名。
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * 人或部门名。
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 类型。参见 C_iOrganizationType_* 常量。
	 * 
	 * @return
	 */
	public int getType() {
		return type;
	}

	/**
	 * 类型。参见 C_iOrganizationType_* 常量。
	 * 
	 * @param type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 部门或者公司下的人员数量，不包含下级部门中的人员
	 * 
	 */
	public int getPerTotal() {
		return perTotal;
	}

	/**
	 * 部门或者公司下的人员数量，不包含下级部门中的人员
	 * 
	 */
	public void setPerTotal(int perTotal) {
		this.perTotal = perTotal;
	}

	/**
	 * 部门和公司下的人员数量，包含下级部门中的人员
	 * 
	 */
	public int getPerAllTotal() {
		return perAllTotal;
	}

	/**
	 * 部门和公司下的人员数量，包含下级部门中的人员
	 * 
	 */
	public void setPerAllTotal(int perAllTotal) {
		this.perAllTotal = perAllTotal;
	}

	/**
	 * 部门/公司下的下级部门数量
	 * 
	 */
	public int getChildDepTotal() {
		return childDepTotal;
	}

	/**
	 * 部门/公司下的下级部门数量
	 * 
	 */
	public void setChildDepTotal(int childDepTotal) {
		this.childDepTotal = childDepTotal;
	}

	/**
	 * parenDepID。
	 * 
	 * @return
	 */
	public long getParenDepID() {
		return parenDepID;
	}

	/**
	 * parenDepID。
	 * 
	 * @param parenDepID
	 */
	public void setParenDepID(long parenDepID) {
		this.parenDepID = parenDepID;
	}

	/**
	 * 人员的性别。0 是男；1是女；
	 * 
	 * @return
	 */
	public int getSexType() {
		return sexType;
	}

	/**
	 * 人员的性别。0 是男；1是女；
	 * 
	 * @param sexType
	 */
	public void setSexType(int sexType) {
		this.sexType = sexType;
	}

	/**
	 * isUpdateUserAvatar。
	 * 
	 * @return
	 */
	public boolean isUpdateUserAvatar() {
		return isUpdateUserAvatar;
	}

	public void setUpdateUserAvatar(boolean isUpdateUserAvatar) {
		this.isUpdateUserAvatar = isUpdateUserAvatar;
	}

	/**
	 * 人员所属公司对象
	 * 
	 * @return
	 */
	public RentedexCompany getBelongCompany() {
		return belongCompany;
	}

	/**
	 * 人员所属公司对象
	 * 
	 * @param belongCompany
	 */
	public void setBelongCompany(RentedexCompany belongCompany) {
		this.belongCompany = belongCompany;
	}

	/**
	 * Each key read here must match the one written in saveToPropertyList_currentVersion. Counts,
	 * IDs, type and sexType come back as numbers, while otype, occupation and belongCompany are
	 * rebuilt as entities of the classes passed in.
	 */
	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		perTotal = pl.getInt("perTotal");
		childDepTotal = pl.getInt("childDepTotal");
		perAllTotal = pl.getInt("perAllTotal");
		id = pl.getLong("id");
		name = pl.getString("name");
		type = pl.getInt("type");
		parenDepID = pl.getLong("parenDepID");
		otype = pl.getEntityData("otype", RentedexOtype.class);
		occupation = pl.getEntityData("occupation", RentedexOccupation.class);
		sexType = pl.getInt("sexType");
		// Boolean.parseBoolean returns true only for the text true, in any case. null or any other
		// text gives false.
		isUpdateUserAvatar = Boolean.parseBoolean(pl.getString("isUpdateUserAvatar"));
		belongCompany = pl.getEntityData("belongCompany", RentedexCompany.class);
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList pl) throws OAInterfaceException {
		pl.setInt("perTotal", perTotal);
		pl.setInt("childDepTotal", childDepTotal);
		pl.setInt("perAllTotal", perAllTotal);
		pl.setLong("id", id);
		pl.setString("name", name);
		pl.setInt("type", type);
		pl.setLong("parenDepID", parenDepID);
		pl.setEntityData("otype", otype);
		pl.setEntityData("occupation", occupation);
		pl.setInt("sexType", sexType);
		// Concatenating with an empty string turns the flag into the text true or false, which the
		// load hook reads back with Boolean.parseBoolean.
		pl.setString("isUpdateUserAvatar", isUpdateUserAvatar + "");
		pl.setEntityData("belongCompany", belongCompany);
	}
}
