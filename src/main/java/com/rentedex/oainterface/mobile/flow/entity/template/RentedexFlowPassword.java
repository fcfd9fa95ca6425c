/*
 * Holds the password setting of a flow template, a type code and a password string, and copies
 * both to and from a PropertyList under passwordType and password. RentedexTemplate keeps it under
 * the key password.
 */
package com.rentedex.oainterface.mobile.flow.entity.template;

import com.rentedex.oainterface.common.DataPojo_Base;
import com.rentedex.oainterface.common.OAInterfaceException;
import com.rentedex.oainterface.common.PropertyList;

public class RentedexFlowPassword extends DataPojo_Base {
	/**
	 * Codes for passwordType. Nothing in this class checks that the stored value is one of them.
	 */
	public static final int C_iPasswordType_login = 1;// 采用登录密码
	public static final int C_iPasswordType_Custom = 2;// 自定义密码

	private int passwordType;// 密码类型
	private String password;// 密码

	public RentedexFlowPassword() {
		fTypeName = this.getClass().getName();
		fVersion = 1;
	}

	public int getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(int passwordType) {
		this.passwordType = passwordType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	protected void loadFromPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		passwordType = list.getInt("passwordType");
		password = list.getString("password");
	}

	@Override
	protected void saveToPropertyList_currentVersion(PropertyList list)
			throws OAInterfaceException {
		list.setInt("passwordType", passwordType);
		list.setString("password", password);
	}

}
