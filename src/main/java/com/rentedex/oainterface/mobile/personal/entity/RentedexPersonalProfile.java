/*
 * A person's profile, holding a name, office phone, mobile phone and email, all as strings. The
 * constructor stamps the runtime class name and format version 1. Load and save move the four
 * fields through keys named after them, in the same order. Because the keys match, saving and then
 * loading restores every field. The class has no id, so callers must know whose profile it is.
 */
package com.rentedex.oainterface.mobile.personal.entity;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

/**
 * 个人信息：姓名、电话与邮箱
 */
public class RentedexPersonalProfile extends DataPojo_Base {

	private String name;
	private String officePhone;
	private String mobilePhone;
	private String email;

	public RentedexPersonalProfile() {
		super();
		this.fTypeName = this.getClass().getName();
		// The type name is read from getClass() at run time. A subclass would record its own name
		// with version 1.
		this.fVersion = 1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// Every field is read with getString. Phone numbers and email are kept exactly as stored,
		// with no format check here.
		this.name = propertyList.getString("name");
		this.officePhone = propertyList.getString("officePhone");
		this.mobilePhone = propertyList.getString("mobilePhone");
		this.email = propertyList.getString("email");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList propertyList) throws OAInterfaceException {
		// The keys must stay the same as those read in load. A renamed key leaves that field at
		// null after a later load.
		propertyList.setString("name", this.name);
		propertyList.setString("officePhone", this.officePhone);
		propertyList.setString("mobilePhone", this.mobilePhone);
		propertyList.setString("email", this.email);
	}
}
